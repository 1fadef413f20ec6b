package im.zego.zegoexpress.entity;

/**
 * Stand-in for Zego Express's ZegoUser (Zego Express is not served): a room member's id and name.
 */
public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
