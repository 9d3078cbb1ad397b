package com.welvaren.xutils.d.b;

/** HttpMethod */
public enum d {
	GET, POST
}
