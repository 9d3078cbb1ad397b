/*
 * Holds integer status codes, grouped by flow (init, exit dialog, login, version update), that SDK
 * calls pass as the first argument to FNBack.onBack; negative values mark failure or cancel.
 */
package com.lanvelor.fnsdk.lib.impl;

public class FNCode {
    public static class InitStateCode {
        /**
         * Sentinel for an init that has not finished; PlatformBase.setCallbackInitState replays
         * nothing while the cached state equals it.
         */
        public static final int NOT_SET = -99;
        public static final int INIT_SUCC = 1;
        public static final int INIT_FAIL = -1;
    }

    public static class ExitDialogCode {
        public static final int EXIT_APP = 1;
        /**
         * Sent when no platform exit dialog is offered, so the game shows its own.
         */
        public static final int SHOW_CUSTOM_EXIT_DIALOG = 2;
        public static final int CANCEL_EXIT = -2;
    }

    public static class LoginStateCode {
        public static final int LOGIN_SUCC = 1;
        public static final int LOGIN_CANCEL = -2;
        public static final int LOGIN_FAIL = -1;
        public static final int SWITCH_SUCC = 3;
        public static final int SWITCH_FAIL = 4;
        public static final int LOGOUT_SUCC = 5;
        public static final int LOGOUT_FAIL = 6;
    }

    public static class UpdateStateCode {
        public static final int UPDATE_FAIL = -1;
        public static final int NO_UPDATE = 1;
        public static final int HAS_NORMAL_UPDATE = 3;
        public static final int HAS_FORCE_UPDATE = 4;
        public static final int START_NORMAL_UPDATE = 5;
        public static final int START_FORCE_UPDATE = 6;
        public static final int CANCEL_NORMAL_UPDATE = 7;
        public static final int CANCEL_FORCE_UPDATE = 8;
    }

}
