/*
 * Runs UpdateManager's download UI updates on the handler's thread. Message 1 shows progress with
 * estimated speed and time left, 2 picks the dialog state from whether the update is downloaded, 3
 * shows a download error, and 4 marks downloading. The timing fields keep the previous progress
 * sample between messages.
 */
package com.welvaren.sdk.base.update;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welvaren.sdk.base.util.SdkLog;

class UpdateHandler extends Handler
{
    
    final UpdateManager manager;
    
    UpdateHandler(UpdateManager manager)
    {
        this.manager = manager;
    }
    
    /**
     * 开始更新
     */
    long startTime = 0;
    
    /**
     * 上次更新的时间，毫秒
     */
    long lastTime = 0;
    
    /**
     * 上次更新的进度大小，B
     */
    int lastProgress = 0;
    
    /**
     * The sender puts downloaded bytes in arg1 and total bytes in arg2. The estimate is only
     * computed while an update dialog exists.
     */
    void handleProgress(Message msg)
    {
        int progress = msg.arg1;
        int total = msg.arg2;
        
        SdkLog.logInfo("check update", "handleMessage, " + progress + "/" + total);
        
        // 进度
        if (manager.updateDialog != null)
        {
            
            manager.updateProgress(progress, total);
            
            // 估算增长的进度，速度
            long currentTime = System.currentTimeMillis();
            
            // 单位是B/ms
            int speed = 0;
            // Speed is recomputed only when progress moved and the clock advanced, which also
            // keeps the divisor above zero.
            if (this.lastProgress != progress)
            {
                if (currentTime != lastTime)
                {
                    // Integer division gives bytes per millisecond: 50000 B over 100 ms gives 500.
                    // Below 1 B/ms it truncates to 0, and no estimate is shown.
                    speed = (int)(((progress - lastProgress)) / ((currentTime - lastTime)));
                    lastProgress = progress;
                    lastTime = currentTime;
                }
                
            }
            
            if (lastTime == 0)
            {
                lastTime = currentTime;
                startTime = currentTime;
            }
            if (lastProgress == 0)
            {
                lastProgress = progress;
            }
            
            // A zero speed leaves timeText and sizeText as they were.
            if (speed > 0)
            {
                int secondsLeft = (total - progress) / speed;
                
                manager.updateDialog.timeText.setText(UpdateUtils.formatDuration(secondsLeft));
                manager.updateDialog.timeText.setVisibility(View.VISIBLE);
                manager.updateDialog.timeText.setTextColor(0xFF333333);
                
                manager.updateDialog.sizeText.setVisibility(View.VISIBLE);
                // Multiplying by 1000 turns B/ms into B/s, so 500 becomes 500000.
                manager.updateDialog.sizeText.setText("(" + UpdateUtils.formatSize(speed * 1000) + "");
            }
            
        }
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        
        switch (msg.what)
        {
            case 1:
                handleProgress(msg);
                break;
            
            // 根据是否已下载刷新对话框状态
            case 2:
                
                if (manager.updateInfo != null)
                {
                    if (manager.isDownloaded(manager.updateInfo))
                    {
                        // 下载完成
                        manager.setDialogState(manager.updateInfo, 1);
                    }
                    else
                    {
                        // 未下载完成
                        manager.setDialogState(manager.updateInfo, 2);
                    }
                }
                
                break;
            
            // 下载出错
            case 3:
                // msg.obj carries the error text shown with dialog state 5.
                manager.applyDialogState(manager.updateInfo, 5, (String)msg.obj);
                break;
            
            case 4:
                // The manager's state is set to downloading before the dialog switches to state 3.
                manager.state = UpdateManager.STATE_DOWNLOADING;
                manager.setDialogState(manager.updateInfo, 3);
                break;

            default:
                break;
        }
    }
}
