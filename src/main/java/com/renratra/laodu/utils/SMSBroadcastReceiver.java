/*
 * Pulls a six-digit code out of each incoming text message and hands it to the listener set last.
 * onReceive checks the action and joins the bodies of the message parts in order. It then runs
 * CODE over the whole text and reports only the first match. A message with no match, or a
 * receiver with no listener, produces no call.
 */
package com.renratra.laodu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收：收到 SMS_RECEIVED 时，从短信正文里取出验证码（第一段独立的 6 位数字，注册页要求验证码为 6 位），
 * 交给 MessageListener。SINARegisterActivity 在 onStart 里注册它并设置监听。
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    // 前后不紧挨其他数字的 6 位数字，例如 "您的验证码是123456，5分钟内有效" 中的 123456；
    // 11 位手机号、4 位年份都不会被当成验证码
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private MessageListener mMessageListener;

    public interface MessageListener {
        void onReceived(String message);
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so only SMS deliveries reach the parsing
        // below.
        if (!SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Holds one raw byte array per message part; without it there is nothing to read.
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = extras.getString("format");
        // 一条长短信分成多个 pdu，正文按顺序拼起来
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage sms;
            // API 23 added the createFromPdu overload that takes the "format" extra (3gpp or
            // 3gpp2). Older releases only have the one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                sms = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (sms != null && sms.getMessageBody() != null) {
                body.append(sms.getMessageBody());
            }
        }
        // find() stops at the first match, so "code 123456, ref 654321" reports 123456.
        Matcher matcher = CODE.matcher(body);
        if (matcher.find() && mMessageListener != null) {
            mMessageListener.onReceived(matcher.group());
        }
    }
}
