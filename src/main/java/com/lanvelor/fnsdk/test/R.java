package com.lanvelor.fnsdk.test;

public final class R {
}
