package com.welvaren.sdk.support.realname;

import java.util.ArrayList;
import java.util.List;

/** The real-name settings of login_init: the login check (initState) and the pay check with its age limits. */
public class PayConfig {
    /** -1 unknown, 0 no check, 1 asked, 2 required */
    public int initState = -1;
    /** -1 unknown, 0 no check, 1 required */
    public int payState = -1;
    public List<AgeLimit> ageLimits = new ArrayList<AgeLimit>();
}
