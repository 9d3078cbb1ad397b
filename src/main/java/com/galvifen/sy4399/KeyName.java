package com.galvifen.sy4399;

/**
 * String names for gamepad buttons, sticks, d-pad directions and button events, plus key strings
 * such as KEY_NAME, KEY_EVENT and PRESSURE; the class holds only constants.
 */
public class KeyName
{
	/**
	 * Each button, stick and pad constant holds exactly its own field name as its value, so a
	 * received string can be compared directly to the constant.
	 */
	public static final String BUTTON_X = "BUTTON_X";
	public static final String BUTTON_Y = "BUTTON_Y";	
	public static final String BUTTON_A = "BUTTON_A";
	public static final String BUTTON_B = "BUTTON_B";
	
    public static final String BUTTON_L1 = "BUTTON_L1";
    public static final String BUTTON_L2 = "BUTTON_L2";
    public static final String BUTTON_R1 = "BUTTON_R1";
    public static final String BUTTON_R2 = "BUTTON_R2";
    public static final String BUTTON_BACK = "BUTTON_BACK";
    public static final String BUTTON_START = "BUTTON_START";
    public static final String BUTTON_HOME = "BUTTON_HOME";
    
    public static final String BUTTON_SELECT = "BUTTON_SELECT";
    public static final String BUTTON_HELP  = "BUTTON_HELP";	// 帮助按钮
    
    public static final String EVENT_DOWN = "EVENT_DOWN";
    public static final String EVENT_UP = "EVENT_UP";
    public static final String EVENT_PRESS = "EVENT_PRESS";
    
    /**
     * Unlike the other constants, KEY_X, KEY_Y and KEY_PRESSURE hold values (X, Y, PRESSURE) that
     * differ from their field names.
     */
    public static final String KEY_X = "X";
    public static final String KEY_Y = "Y";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_EVENT = "KEY_EVENT";
    public static final String KEY_PRESSURE = "PRESSURE";
    
    public static final String STICK_L = "STICK_L";
    public static final String STICK_R = "STICK_R";
    
    public static final String STICK_THUMB_L = "STICK_THUMB_L";
    public static final String STICK_THUMB_R = "STICK_THUMB_R";
    
    public static final String PAD_LEFT  = "PAD_LEFT";
    public static final String PAD_RIGHT = "PAD_RIGHT";
    public static final String PAD_UP    = "PAD_UP";
    public static final String PAD_DOWN  = "PAD_DOWN";
    /**
     * UNKNOWN is the one value outside the button, stick, pad and event groups.
     */
    public static final String UNKNOWN = "UNKNOWN";
}
