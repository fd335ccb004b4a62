package app.ordering

import app.usecase.DeviceUseCase
import com.google.gson.reflect.TypeToken

internal object TypeTokenHolder {
    /**
     * The anonymous subclass keeps DeviceUseCase as the generic argument of its superclass type.
     */
    val typeToken: TypeToken<DeviceUseCase> = object : TypeToken<DeviceUseCase>() {}
}
