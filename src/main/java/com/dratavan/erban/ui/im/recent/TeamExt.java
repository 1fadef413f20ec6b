package com.dratavan.erban.ui.im.recent;

/** A team's server extension (its extServer JSON): type 0 ordinary team, 1 hall team, 2 world team. */
public class TeamExt {
    private int type;

    public int getType() {
        return type;
    }
}
