package app.redpacket.event;

/**
 * Posted when the red packet help is tapped; the red packet dialog then shows its help page.
 */
public class ShowHelpEvent {
}
