/*
 * Decides whether an amount may be paid, in up to three asynchronous steps: the pay rule, the
 * account's age status, and at most one showing of the real-name form. callback.start runs first,
 * and each path ends in one finish call. The support.realname RealNameStatus read in checkAge is a
 * different class from the base.login constants that are answered.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.support.AuthCallback;
import com.welvaren.sdk.support.realname.AgeLimit;
import com.welvaren.sdk.support.realname.PayConfig;
import com.welvaren.sdk.support.realname.RealNameManager;
import com.welvaren.sdk.support.realname.RealNameStatus;

/**
 * The real-name pay rule: where login_init requires it (payState 1), an unverified account must fill the
 * real-name form first, and a verified one may pay at most the money of the first age limit above its
 * age (0: nothing). Answers an Integer of base.login.RealNameStatus, or a failure message.
 */
public class BalanceService {
    private static BalanceService instance;

    public static synchronized BalanceService getInstance() {
        if (instance == null) {
            instance = new BalanceService();
        }
        return instance;
    }

    public void queryBalance(final Context context, final int amount, final AuthCallback callback) {
        callback.start();
        RealNameManager.getInstance().checkPayLimit(context, new AuthCallback() {
            @Override
            public void onSuccess(Object payState) {
                // Any pay state other than the Integer 1, null included, means no rule applies and
                // the amount is allowed.
                if (!Integer.valueOf(1).equals(payState)) {
                    callback.finish(com.welvaren.sdk.base.login.RealNameStatus.ALLOWED);
                    return;
                }
                checkAge(context, amount, callback, true);
            }

            @Override
            public void onFailure(String message) {
                callback.finish(message);
            }
        });
    }

    /**
     * mayAsk is true only on the first pass. After the form passes, the age is queried again with
     * mayAsk false, so a still-unchecked account gets its status message rather than a second
     * form.
     */
    void checkAge(final Context context, final int amount, final AuthCallback callback, final boolean mayAsk) {
        RealNameManager.getInstance().queryAgeStatus(context, new AuthCallback() {
            @Override
            public void onSuccess(Object result) {
                RealNameStatus status = (RealNameStatus) result;
                // Only status code 5 reaches the age limits; any other code leads to the form, or
                // on the second pass to the status message.
                if (status.code == 5) {
                    callback.finish(limit(RealNameManager.getInstance().getConfig(), status.age, amount));
                } else if (mayAsk) {
                    AuthenticateHelper.show(context, new AuthCallback() {
                        @Override
                        public void onSuccess(Object filled) {
                            if (Integer.valueOf(AuthenticateHelper.PASSED).equals(filled)) {
                                checkAge(context, amount, callback, false);
                            } else {
                                // The form answers CANCELLED when it is closed without passing, so
                                // this branch is the close path.
                                callback.finish(com.welvaren.sdk.base.login.RealNameStatus.CANCELLED);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            callback.finish(message);
                        }
                    });
                } else {
                    callback.finish(status.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.finish(message);
            }
        });
    }

    /** The rule for a verified age and an amount. */
    public static int limit(PayConfig config, int age, int amount) {
        // The rule kept is the one with the smallest age above the player's; on a tie the first in
        // the list wins. With limits 8→0, 16→50 and 18→100, age 15 takes the 16 rule: 60 is
        // AMOUNT_REJECTED and 50 is ALLOWED. Age 7 takes the 8 rule. Age 18 or more, or a null
        // config, finds no rule and is ALLOWED.
        AgeLimit rule = null;
        if (config != null) {
            for (AgeLimit l : config.ageLimits) {
                if (age < l.age && (rule == null || l.age < rule.age)) {
                    rule = l;
                }
            }
        }
        if (rule == null) {
            return com.welvaren.sdk.base.login.RealNameStatus.ALLOWED;
        }
        // Money of 0 or less bars every amount in that age band, which is why age 7 above is
        // AGE_REJECTED.
        if (rule.money <= 0) {
            return com.welvaren.sdk.base.login.RealNameStatus.AGE_REJECTED;
        }
        return amount > rule.money ? com.welvaren.sdk.base.login.RealNameStatus.AMOUNT_REJECTED
                : com.welvaren.sdk.base.login.RealNameStatus.ALLOWED;
    }
}
