/*
 * One Dagger factory serving two bindings, picked by index; both read the single dependency, cast
 * it and check it before constructing, so every get() returns a new instance.
 */
package prefs;

import android.content.Context;

import app.meters.AccountPrefs;

import app.convert.Converter;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.receipt.mapping.DefaultReceiptMapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each get() builds a new object from the single value of dependency: index 0 the preferences
 * manager from a Context, any other value the receipt mapper from the receipt cache.
 */
public final class SingleDependencyFactory implements Factory {
   public final Provider dependency;
   public final int index;

   public SingleDependencyFactory(Provider dependency, int index) {
      this.dependency = dependency;
      this.index = index;
   }

   @Override
   public final Object get() {
      // Any index other than 0 takes the mapper branch; for example, 1 and 7 both build
      // DefaultReceiptMapper.
      switch(index) {
      case 0: {
         Context context = (Context)dependency.get();
         // A null from the provider fails here with an exception naming the parameter, before any
         // constructor runs.
         Intrinsics.checkNotNullParameter(context, "context");
         return new AccountPrefs(context);
      }
      default: {
         Converter receiptCache = (Converter)dependency.get();
         Intrinsics.checkNotNullParameter(receiptCache, "receiptCache");
         return new DefaultReceiptMapper(receiptCache);
      }
      }
   }
}
