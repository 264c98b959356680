package com.ixleto.iot.presentation.device
