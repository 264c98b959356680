package com.gardaria.core.vm;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import td.h_2;

public interface GenericDevVMFactory<VM extends ViewModel> {
    /**
     * Both handles have the same type, so swapped arguments still compile. Keep savedStateHandle
     * first.
     */
    VM create(K savedStateHandle, K commonStateHandler, h_2 creator);
}
