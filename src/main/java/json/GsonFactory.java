/*
 * A Dagger factory that holds the network module and an index; each get call returns
 * module.provideGson().
 */
package json;

import dagger.internal.Factory;

import network.NetworkModule;

/**
 * Builds the graph's Gson from the network module: JSON names come from the models' field-name
 * annotations. index is the binding's number in the network module (3 for Gson).
 */
public final class GsonFactory implements Factory {
   public final int index;
   public final NetworkModule module;

   public GsonFactory(int index, NetworkModule module) {
      this.index = index;
      this.module = module;
   }

   @Override
   public final Object get() {
      return module.provideGson();
   }
}
