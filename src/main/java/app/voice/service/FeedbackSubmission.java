/*
 * Continuation record for ApiService.sendFeedback, with slots for context, message, attachments,
 * screenshot and response. On resume, invokeSuspend saves the incoming value in result and marks
 * resultState. It then calls sendFeedback again with this continuation and nulls for the other
 * four arguments, returning whatever that call returns.
 */
package app.voice.service;

import android.content.Context;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.data.model.FeedbackResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackSubmission extends ContinuationImpl {
    public Context context;
    public String message;
    public ArrayList attachmentList;
    public List attachments;
    public byte[] screenshot;
    public FeedbackResponse response;
    public Object result;
    public int resultState;
    public final ApiService service;

    public FeedbackSubmission(ApiService service, Continuation c) {
        super(c);
        this.service = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only bit 31 and keeps the rest. For example, 2 becomes
        // 0x80000002, and an already marked value stays the same.
        this.resultState |= Integer.MIN_VALUE;
        return this.service.sendFeedback(null, null, null, null, this);
    }
}
