package com.gardaria.core.di;

import com.gardaria.core.domain.auth.AuthFacade;
import com.gardaria.core.domain.content.ContentRepository;
import com.gardaria.core.domain.device.acl.AccessControlRepository;
import com.gardaria.core.domain.device.history.HistoryRepository;
import com.gardaria.core.domain.device.map.FurnitureRepository;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.scope.ScopeRepository;
import com.gardaria.core.domain.voice.VoiceRepository;
import com.gardaria.core.infrastructure.auth.AuthFacadeImpl;
import com.gardaria.core.infrastructure.content.ContentRepositoryImpl;
import com.gardaria.core.infrastructure.devices.DevicesRepositoryImpl;
import com.gardaria.core.infrastructure.history.HistoryRepositoryImpl;
import com.gardaria.core.infrastructure.map.FurnitureRepositoryImpl;
import com.gardaria.core.infrastructure.profile.ProfileRepositoryImpl;
import com.gardaria.core.infrastructure.scope.ScopeRepositoryImpl;
import com.gardaria.core.infrastructure.voice.VoiceRepositoryImpl;
import com.gardaria.core.repo.AccessControlRepositoryImpl;

/** Binds the infrastructure implementations to their domain interfaces */
public abstract class InfrastructureLayerBindModule {

    /** Binds the implementation class for Authentication Facade interface */
    public abstract AuthFacade bindAuthFacade(AuthFacadeImpl authFacadeImpl);

    /** Binds the implementation class for Content Repository interface */
    public abstract ContentRepository bindContentRepository(ContentRepositoryImpl contentRepositoryImpl);

    /** Binds the implementation class for Access Control Repository interface */
    public abstract AccessControlRepository bindAccessControlRepository(AccessControlRepositoryImpl accessControlRepositoryImpl);

    /** Binds the implementation class for Devices Repository interface */
    public abstract DevicesRepository bindDevicesRepository(DevicesRepositoryImpl devicesRepositoryImpl);

    /** Binds the implementation class for Furniture Repository interface */
    public abstract FurnitureRepository bindFurnitureRepository(FurnitureRepositoryImpl furnitureRepositoryImpl);

    /** Binds the implementation class for History Repository interface */
    public abstract HistoryRepository bindHistoryRepository(HistoryRepositoryImpl historyRepositoryImpl);

    /** Binds the implementation class for Profile Repository interface */
    public abstract ProfileRepository bindProfileRepository(ProfileRepositoryImpl profileRepositoryImpl);

    /** Binds the implementation class for Scope Repository interface */
    public abstract ScopeRepository bindScopeRepository(ScopeRepositoryImpl scopeRepositoryImpl);

    /** Binds the implementation class for Voice Repository interface */
    public abstract VoiceRepository bindVoiceRepository(VoiceRepositoryImpl voiceRepositoryImpl);
}
