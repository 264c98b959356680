/*
 * Continuation object that keeps the state of a suspended getOrCreateFwConnection call on its view
 * model and re-enters it when resumed.
 */
package devicelang;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;

import kotlin.coroutines.Continuation;

import kd.ContinuationImpl;

public final class GetOrCreateFwConnectionCont extends ContinuationImpl {
    public boolean loaded;
    public int label;
    public Object result;
    public final DeviceLangViewModel viewModel;

    public GetOrCreateFwConnectionCont(DeviceLangViewModel deviceLangViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = deviceLangViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Keeps the resumed value and sets the sign bit of label before re-entering the method
        // with false and this object.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.getOrCreateFwConnection(false, this);
    }
}
