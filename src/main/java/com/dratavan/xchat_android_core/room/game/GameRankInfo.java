/*
 * Holds the game ranking response: a platform string, an integer named internal and a list of
 * per-game boards, each listing users with avatar, nick and type. GameModel.getGameRank empties
 * the board list in place when the platform is neither all nor android, so a subscriber may
 * receive an instance whose list is empty.
 */
package com.dratavan.xchat_android_core.room.game;

import java.util.List;

public class GameRankInfo {

    /**
     * internal : 86400
     * list : [{"gameId":"1","gameName":"心动返利榜","userList":[{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"}]},{"gameId":"0","gameName":"心动返利榜","userList":[{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"}]}]
     * platform : iOS
     */

    private int internal;
    /**
     * Compared case-sensitively with all and android by getGameRank; any other value, null
     * included, leads to list being emptied.
     */
    private String platform;
    /**
     * Mutable and returned directly by getList, so clearing it through the getter changes this
     * object.
     */
    private List<ListBean> list;

    public int getInternal() {
        return internal;
    }

    public void setInternal(int internal) {
        this.internal = internal;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ranking board, identified by gameId and titled by gameName.
     */
    public static class ListBean {
        /**
         * gameId : 1
         * gameName : 心动返利榜
         * userList : [{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"},{"avatar":"","nick":"","type":"gold"}]
         */

        private String gameId;
        private String gameName;
        private List<UserListBean> userList;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * One ranked user on a board; all three fields are strings with no checks on their values.
         */
        public static class UserListBean {
            /**
             * avatar :
             * nick :
             * type : gold
             */

            private String avatar;
            private String nick;
            private String type;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

}
