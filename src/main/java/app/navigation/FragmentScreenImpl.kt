package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Class [FragmentScreenImpl] is responsible for describing fragment screen impl
 * @property factory [FragmentCreator]
 * @property screenKey [String]
 * @property addToBackStack [Boolean]
 */
class FragmentScreenImpl(private val factory: FragmentCreator<FragmentFactory, Fragment>, key: String?, override val addToBackStack: Boolean) : FragmentScreen {

    override val screenKey: String

    override var extras: Bundle = Bundle(0)

    /**
     * Class initializer
     */
    init {
        // Without an explicit key the creator's class name is used, so screens from the same
        // creator class share one key.
        screenKey = key ?: factory::class.java.name
    }

    /**
     * @return [Fragment]
     */
    override fun createFragment(fragmentFactory: FragmentFactory): Fragment = factory.createFragment(fragmentFactory)
}
