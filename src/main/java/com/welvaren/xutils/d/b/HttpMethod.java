/*
 * open sends POST as a form and puts GET parameters in the URL.
 */
package com.welvaren.xutils.d.b;

/** HttpMethod */
public enum HttpMethod {
	GET, POST
}
