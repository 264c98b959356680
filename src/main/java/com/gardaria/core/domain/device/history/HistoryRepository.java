package com.gardaria.core.domain.device.history;

import Id.n0_2;

import com.gardaria.core.data.model.UserDeviceItem;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface HistoryRepository {
    void init(UserDeviceItem userDevice);

    n0_2 getLoadingState();

    n0_2 watchHistoryChanges();

    Pair getCurrentHistory();

    Object loadNextPage(Continuation $completion);

    /**
     * since is boxed, so null is an accepted argument.
     */
    Object loadHistory(Long since, Continuation $completion);

    /**
     * Takes a single long, unlike deleteLocalHistory, which takes a list of string ids.
     */
    Object deleteHistory(long ids, Continuation $completion);

    Object deleteLocalHistory(List<String> ids, Continuation $completion);
}
