/*
 * Loads the payment-record list for a PayRecordPage. Each outcome first clears
 * owner.pendingRequest. Unless the request was cancelled, a failure shows an error built from
 * MessageUtil's message for the failure text. A success parses the body with PayRecord.parseList,
 * stores the records on the page and refreshes the list. The result hooks onSuccessData and
 * onFailCode are left empty.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.d.ResponseInfo;

import java.util.List;

class PayRequestCallback extends BaseRequestCallback
{
    final PayRecordPage owner;

    PayRequestCallback(PayRecordPage owner)
    {
        super( );
        this.owner = owner;
    }

    @Override
    void onSuccessData(Object obj)
    {

    }

    @Override
    void onFailCode(int code, String err)
    {}

    @Override
    public void onRequestFailure(com.welvaren.xutils.c.HttpException err, String msg)
    {
        super.onRequestFailure(err, msg);

        logFailure("pay", err, msg);

        // This is cleared before the cancellation check, so the page stops pointing at this
        // request even when it was cancelled.
        owner.pendingRequest = null;

        if(isCancelled( )) return;

        String clientErr = MessageUtil.getErrorMessage(owner.getContext( ), msg);

        String tips = "";

        if(StringUtils.isNotBlank(clientErr)) {
            tips += clientErr;
        }

        owner.showError(tips);
    }

    @Override
    public void onRequestSuccess(ResponseInfo data)
    {
        super.onRequestSuccess(data);

        logSuccess("pay", data);

        owner.pendingRequest = null;

        if(isCancelled( )) return;

        List list = PayRecord.parseList((String)data.result);

        // A body that parseList cannot turn into a list is shown as an error, and the page's
        // records are left untouched.
        if(list == null) {
            owner.showError("");
        } else {
            owner.setRecords(list);
            owner.refreshList( );
        }
    }
}
