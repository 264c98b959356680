/*
 * Holds the suspended state of AppWidgetSetupViewModel.actionSave so the coroutine machinery can
 * resume it: invokeSuspend stores the incoming result, marks the label and re-enters actionSave
 * with this object as its continuation.
 */
package app.widget.setup;

import app.devicetest.flow.WidgetId;

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel;

import coroutinesjvm.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class AppWidgetSetupContinuation extends ContinuationImpl {
    public WidgetId continuationSource;
    public int continuationSourceIndex;
    public Object result;
    public int label;
    public final AppWidgetSetupViewModel viewModel;

    public AppWidgetSetupContinuation(AppWidgetSetupViewModel model, Continuation continuation) {
        super(continuation);
        this.viewModel = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so that actionSave can read the value the awaited call produced.
        this.result = result;
        // Sign bit tells actionSave that it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.actionSave(this);
    }
}
