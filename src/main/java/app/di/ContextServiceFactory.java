package app.di;

import android.content.Context;

import app.context.ContextModule;

import app.prefs.ItemIdStore;
import app.prefs.PrefsHolder;

import ng.h_2;

/**
 * From one Context, module 0 builds an ItemIdStore and any other value builds a PrefsHolder, a new
 * one per get() call.
 */
public final class ContextServiceFactory implements ff.b_2 {
   public final ag.a_2 provider;
   public final int module;
   public final ContextModule resident;


   public ContextServiceFactory(ContextModule resident, ag.a_2 provider, int module) {
      this.module = module;
      this.resident = resident;
      this.provider = provider;
   }

   @Override
   public final Object get() {
      int module = this.module;
      ContextModule resident = this.resident;
      ag.a_2 provider = this.provider;
      switch(module) {
      case 0: {
         Context context = (Context)provider.get();
         // Throws NullPointerException here when resident is null.
         resident.getClass();
         h_2.f(context, "context");
         return new ItemIdStore(context);
      }
      default: {
         Context context = (Context)provider.get();
         resident.getClass();
         h_2.f(context, "context");
         return new PrefsHolder(context);
      }
      }
   }
}
