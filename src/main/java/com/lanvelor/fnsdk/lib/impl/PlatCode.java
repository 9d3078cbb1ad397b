/*
 * Integer result codes grouped by flow: update check, login and account switch, exit dialog, and
 * initialization. -1 marks failure and -2 cancel where present. Positive values name specific
 * outcomes, including some failures such as SWITCH_FAIL and LOGOUT_FAIL.
 */
package com.lanvelor.fnsdk.lib.impl;

public class PlatCode {

	public static class UpdateStateCode{
		public final static int UPDATE_FAIL = -1;
		public final static int NO_UPDATE = 1;
		/**
		 * The codes skip 2: 3 and 4 report a found update, 5 and 6 its start, and 7 and 8 its
		 * cancel, each pair ordered normal then forced.
		 */
		public final static int HAS_NORMAL_UPDATE = 3;
		public final static int HAS_FORCE_UPDATE = 4;
		public final static int START_NORMAL_UPDATE = 5;
		public final static int START_FORCE_UPDATE = 6;
		public final static int CANCEL_NORMAL_UPDATE = 7;
		public final static int CANCEL_FORCE_UPDATE = 8;
	}
	
	public static class LoginStateCode {
		public final static int LOGIN_FAIL = -1;
		public final static int LOGIN_CANCEL = -2;
		public final static int LOGIN_SUCC = 1;
		public final static int SWITCH_SUCC = 3;
		public final static int SWITCH_FAIL = 4;
		public final static int LOGOUT_SUCC = 5;
		public final static int LOGOUT_FAIL = 6;
	}
	
	public static class ExitDialogCode{
		public final static int CANCEL_EXIT = -2;
		public final static int EXIT_APP = 1;
		public final static int SHOW_CUSTOM_EXIT_DIALOG = 2;
	}
	
	public static class InitStateCode{
		public final static int INIT_FAIL = -1;
		public final static int INIT_SUCC = 1;
		public final static int NOT_SET = -99;
	}
}
