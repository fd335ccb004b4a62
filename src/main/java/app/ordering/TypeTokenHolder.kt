package app.ordering

import docs.DocsUseCase
import model.Tokens

internal object TypeTokenHolder {
    /**
     * The anonymous subclass keeps DocsUseCase as the generic argument of its superclass type.
     */
    val typeToken: Tokens.TypeToken<DocsUseCase> = object : Tokens.TypeToken<DocsUseCase>() {}
}
