package com.welvaren.sdk;

/** Held by the exit dialog's page adapter; it keeps no state of its own. */
class PageHelper {
}
