/*
 * An abstract Event base type with no members, holding eighteen static nested message classes.
 * Each one stores a single value given to its constructor and returns it through a getter. None
 * has a setter, so the value is fixed once the object is built. Thirteen carry a boolean, three
 * carry an int and two carry a String. Many share the same shape, so code that receives an Event
 * can tell them apart only by their runtime class.
 */
package com.telverel.event;

public abstract class Event {

    /**
     * Stores the flag exactly as passed; readers get it through isRefresh.
     */
    public static class ToutiaoRefreshEvent extends Event {
        private boolean refresh;

        public ToutiaoRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /**
     * Stores any int as given; there is no range check, so zero or negative counts pass through.
     */
    public static class ToutiaoRefreshNum extends Event {
        private int num;

        public ToutiaoRefreshNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }
    }

    public static class RongZiQuanXian extends Event {
        private boolean refresh;

        public RongZiQuanXian(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /**
     * Holds a path.
     */
    public static class RongZiTuEvent extends Event {
        /**
         * Stored as is, so a null path is allowed and returned unchanged.
         */
        private String path;

        public RongZiTuEvent(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public static class GuanZhuExitEvent extends Event {
        private boolean refresh;

        public GuanZhuExitEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }


    public static class UploadArticleID extends Event {
        private boolean refresh;

        public UploadArticleID(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /**
     * Has the same shape as the other boolean events; only its class says what it means.
     */
    public static class SearchBackEvent extends Event {
        private boolean refresh;

        public SearchBackEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    public static class SearchClickEvent extends Event {
        /**
         * The search text is not trimmed or checked, and null is kept.
         */
        private String text;

        public SearchClickEvent(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }


    /**
     * Holds a list position.
     */
    public static class YuLuZanEvent extends Event {
        /**
         * The position is not checked against any list; the receiver must make sure it is in
         * range.
         */
        private int position;

        public YuLuZanEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Holds a list position like YuLuZanEvent; getPosition returns the position.
     */
    public static class YuLuPingEvent extends Event {
        /**
         * Has the same data as YuLuZanEvent, so a handler must check the class to tell the two
         * apart.
         */
        private int position;

        public YuLuPingEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public static class MessageExitEvent extends Event {
        private boolean refresh;

        public MessageExitEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    public static class MapReturnEvent extends Event {
        private boolean refresh;

        public MapReturnEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /**
     * The type name is spelled as shown and must be matched exactly wherever it is used.
     */
    public static class MineMesssage extends Event {
        private boolean refresh;

        public MineMesssage(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }


    public static class LoginSuccess extends Event {
        private boolean refresh;

        public LoginSuccess(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    public static class CutImageSuccess extends Event {
        private boolean refresh;

        public CutImageSuccess(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    public static class QuitLogin extends Event {
        private boolean refresh;

        public QuitLogin(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }
    /**
     * Differs from DingYueRefrsh only by type; both hold one boolean.
     */
    public static class DingYueAddRefrsh extends Event {
        private boolean refresh;

        public DingYueAddRefrsh(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /**
     * Any handler that checks for DingYueAddRefrsh will not receive this class, because neither
     * extends the other.
     */
    public static class DingYueRefrsh extends Event {
        private boolean refresh;

        public DingYueRefrsh(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }
}
