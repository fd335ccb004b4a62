/*
 * Provides singleton function objects that can be passed wherever a callback of matching shape is
 * expected; the private objects implement Kotlin function interfaces, and the public vals expose
 * two of them as plain function types.
 */
package app.lambdas

@Suppress("ClassName")
object Callbacks {

  private object NullFunction : kotlin.Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = null
  }

  private object UnitFunction : kotlin.Function1<Any?, Unit> {
    override fun invoke(value: Any?) = Unit
  }

  private object UnitBiFunction : kotlin.Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) = Unit
  }

  private object UnitTriFunction : kotlin.Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?, third: Any?) = Unit
  }

  private object TrueFunction : kotlin.Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any = true
  }

  private object IdentityFunction : kotlin.Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = value
  }

  /**
   * Returns Boolean true as Any? for any argument, null included.
   */
  val returnTrue: (Any?) -> Any? = TrueFunction

  /**
   * Ignores all three arguments and returns Unit.
   */
  val noOpTriple: (Any?, Any?, Any?) -> Unit = UnitTriFunction
}
