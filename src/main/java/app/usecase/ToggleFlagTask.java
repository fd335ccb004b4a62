/*
 * Action that, when run, sets active to true on its SessionUseCase; the stored index selects a
 * branch, but each branch, including the default, makes the same assignment.
 */
package app.usecase;

public final class ToggleFlagTask implements io.reactivex.functions.Action {
   public final SessionUseCase onError;
   public final int onInitialized;


   public ToggleFlagTask(SessionUseCase useCase, int index) {
      this.onInitialized = index;
      this.onError = useCase;
   }

   @Override
   public final void run() {
      int index = this.onInitialized;
      SessionUseCase useCase = this.onError;
      switch(index) {
      case 0:
         useCase.active = true;
         return;
      case 1:
         useCase.active = true;
         return;
      default:
         useCase.active = true;
      }
   }
}
