/*
 * Carries the outcome of a finished game: a ResultBean plus nonstr, timestamp and sign fields
 * stored as given. ResultBean names the game, pk type, room and channel, counts users, players and
 * watchers, and holds three lists of UsersBean for all users, winners and failers; each UsersBean
 * has a name, uid and ai flag. Apart from ResultBean.toString, every member is a plain getter or
 * setter.
 */
package com.dratavan.xchat_android_core.room.game;

import java.util.List;

public class GameResultInfo {

    public static final String DRAW = "draw";//平局
    public static final String NOT_DRAW = "not_draw";//非平局
    private ResultBean result;
    private String nonstr;
    private int timestamp;
    private String sign;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getNonstr() {
        return nonstr;
    }

    public void setNonstr(String nonstr) {
        this.nonstr = nonstr;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class ResultBean {
        /**
         * Lists every ResultBean field for logging; the three lists print through List.toString,
         * and because UsersBean does not override toString each user appears only as its class
         * name and hash.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "gameId='" + gameId + '\'' +
                    ", pkType='" + pkType + '\'' +
                    ", roomId=" + roomId +
                    ", userCount=" + userCount +
                    ", playerCount=" + playerCount +
                    ", watcherCount=" + watcherCount +
                    ", channelId='" + channelId + '\'' +
                    ", resultType='" + resultType + '\'' +
                    ", duration=" + duration +
                    ", users=" + users +
                    ", winners=" + winners +
                    ", failers=" + failers +
                    '}';
        }

        /**
         * gameId : JUYOUQUZHE
         * pkType : 1v1
         * roomId : 26895
         * userCount : 4
         * playerCount : 2
         * watcherCount : 2
         * resultType : lose
         * duration : 230
         */

        private String gameId;
        private String pkType;
        /**
         * A boxed Long, so it stays null when no room id is set; unboxing getRoomId() into a long
         * then throws NullPointerException.
         */
        private Long roomId;
        /**
         * userCount, playerCount and watcherCount are separate ints; nothing here keeps userCount
         * equal to players plus watchers, though the sample above shows 4 = 2 + 2.
         */
        private int userCount;
        private int playerCount;
        private int watcherCount;
        private String channelId;
        private String resultType;
        private int duration;
        /**
         * users, winners and failers are independent lists of the same UsersBean type; the class
         * does not link them, and each is null until set.
         */
        private List<UsersBean> users;
        private List<UsersBean> winners;
        private List<UsersBean> failers;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getPkType() {
            return pkType;
        }

        public void setPkType(String pkType) {
            this.pkType = pkType;
        }

        public Long getRoomId() {
            return roomId;
        }

        public void setRoomId(Long roomId) {
            this.roomId = roomId;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getPlayerCount() {
            return playerCount;
        }

        public void setPlayerCount(int playerCount) {
            this.playerCount = playerCount;
        }

        public int getWatcherCount() {
            return watcherCount;
        }

        public void setWatcherCount(int watcherCount) {
            this.watcherCount = watcherCount;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getResultType() {
            return resultType;
        }

        public void setResultType(String resultType) {
            this.resultType = resultType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public List<UsersBean> getWinners() {
            return winners;
        }

        public void setWinners(List<UsersBean> winners) {
            this.winners = winners;
        }

        public List<UsersBean> getFailers() {
            return failers;
        }

        public void setFailers(List<UsersBean> failers) {
            this.failers = failers;
        }

        public static class UsersBean {

            private String name;
            private long uid;

            /**
             * Defaults to false; isAi is its getter.
             */
            private boolean ai;

            public boolean isAi() {
                return ai;
            }

            public void setAi(boolean ai) {
                this.ai = ai;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }
        }
    }
}
