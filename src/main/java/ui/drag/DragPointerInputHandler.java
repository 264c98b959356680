package ui.drag;

import app.appwidget.LambdaDispatcher;

import app.screen.lambdas.ActionLambda;

import gestures.DragGestureConstants;
import gestures.DragGestureDetector;
import gestures.FlowCollectAdapter;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.gardaria.core.presentation.widgets.DragTargetInfo;

import pointer.PointerInputScope;

import base.Unit;

import collections.Composables;

import kotlin.coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import functions.Function2;

import runtime.AccessControlState;

/**
 * DragPointerInputHandler - DragTargetInfo 기반 드래그 제스처를 감지하는 PointerInputEventHandler
 */
public final class DragPointerInputHandler implements PointerInputEventHandler {

    public final DragTargetInfo dragInfo;

    public final Function2 gesture;

    public final AccessControlState compose;

    public final AccessControlState layout;

    public final Function2 drag;

    /**
     * 생성자
     *
     * @param dragInfo     드래그 대상 정보
     * @param compose      제스처 콜백에 전달되는 상태
     * @param layoutA      제스처 콜백에 전달되는 함수
     * @param layout       제스처 콜백에 전달되는 상태
     * @param layoutB      드래그 콜백에 전달되는 함수
     */
    public DragPointerInputHandler(DragTargetInfo dragInfo,
                            AccessControlState compose,
                            Function2 layoutA,
                            AccessControlState layout,
                            Function2 layoutB) {
        // gesture is paired with compose and layout in the dispatcher, and drag with compose in
        // the ActionLambda.
        this.dragInfo = dragInfo;
        this.compose = compose;
        this.gesture = layoutA;
        this.layout = layout;
        this.drag = layoutB;
    }

    /**
     * 드래그 제스처 감지를 실행한다.
     *
     * @param scope 포인터 입력 스코프
     * @param completion 완료 Continuation
     * @return 중단되면 COROUTINE_SUSPENDED, 아니면 Unit
     */
    @Override
    public final Object invoke(PointerInputScope scope, Continuation completion) {
        // New callback objects are built on every invoke, so no callback state carries over
        // between pointer input sessions.
        LambdaDispatcher dispatcher = new LambdaDispatcher(
                dragInfo,
                compose,
                gesture,
                layout,
                20,
                false
        );

        ActionLambda actionLambda = new ActionLambda(
                dragInfo,
                compose,
                drag,
                17
        );

        Composables transactMachinary = new Composables(
                dragInfo,
                13
        );

        SuspendTaskRunner subMachine = new SuspendTaskRunner(
                dragInfo,
                0
        );

        float slop = DragGestureConstants.slop;

        Object result = DragGestureDetector.detectDragGestures(
                scope,
                new FlowCollectAdapter(dispatcher, actionLambda, transactMachinary, subMachine, null),
                completion
        );

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        // Any result other than COROUTINE_SUSPENDED is replaced by Unit, so the caller only ever
        // sees one of these two values.
        if (result != suspended) {
            result = unit;
        }
        // 중단된 경우 COROUTINE_SUSPENDED를 그대로 돌려준다.
        if (result == suspended) {
            return result;
        }
        return unit;
    }
}
