/*
 * Stateless factory that hands out MenuBuilder objects; its one shared instance sits in
 * InstanceHolder.
 */
package menu2;

import dagger.internal.Factory;

/**
 * Builds a new, empty menu storage on each get(). The graph wraps the shared INSTANCE in a
 * DoubleCheck, so one storage serves every screen.
 */
public final class MenuBuilder_Factory implements Factory<MenuBuilder> {

   @Override
   public MenuBuilder get() {
      return new MenuBuilder();
   }

   public static final class InstanceHolder {
      /**
       * Created when InstanceHolder is first touched, through JVM class initialization.
       */
      public static final MenuBuilder_Factory INSTANCE = new MenuBuilder_Factory();
   }
}
