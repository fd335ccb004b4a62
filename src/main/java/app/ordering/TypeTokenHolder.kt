package app.ordering

import app.usecase.DeviceUseCase
import model.Tokens

internal object TypeTokenHolder {
    /**
     * The anonymous subclass keeps DeviceUseCase as the generic argument of its superclass type.
     */
    val typeToken: Tokens.TypeToken<DeviceUseCase> = object : Tokens.TypeToken<DeviceUseCase>() {}
}
