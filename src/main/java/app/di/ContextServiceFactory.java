/*
 * Builds a Context-backed object on each get call, an ItemIdStore for module 0 and a PrefsHolder
 * for any other value. The Context comes from provider, and the NetworkModule resident is only
 * null-checked through getClass and is not otherwise used.
 */
package app.di;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import network.NetworkModule;

import app.prefs.ItemIdStore;
import app.prefs.PrefsHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ContextServiceFactory implements Factory {
   public final Provider provider;
   public final int module;
   public final NetworkModule resident;


   public ContextServiceFactory(NetworkModule resident, Provider provider, int module) {
      this.module = module;
      this.resident = resident;
      this.provider = provider;
   }

   @Override
   public final Object get() {
      int module = this.module;
      NetworkModule resident = this.resident;
      Provider provider = this.provider;
      switch(module) {
      case 0: {
         // Fetched before resident is checked; a null Context is then rejected by
         // checkNotNullParameter under the name context.
         Context context = (Context)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(context, "context");
         return new ItemIdStore(context);
      }
      default: {
         Context context = (Context)provider.get();
         resident.getClass();
         Intrinsics.checkNotNullParameter(context, "context");
         return new PrefsHolder(context);
      }
      }
   }
}
