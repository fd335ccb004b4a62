/*
 * Action that, when run, sets the uploading flag of the FileUploadUseCase it was given to true;
 * every index value, including values outside 0 to 2, has the same effect.
 */
package app.usecase;

public final class FlagSetterTask implements io.reactivex.functions.Action {
   public final int onInitialized;
   public final FileUploadUseCase onError;


   public FlagSetterTask(FileUploadUseCase useCase, int index) {
      this.onInitialized = index;
      this.onError = useCase;
   }

   @Override
   public final void run() {
      int index = this.onInitialized;
      FileUploadUseCase useCase = this.onError;
      switch(index) {
      case 0:
         useCase.uploading = true;
         return;
      case 1:
         useCase.uploading = true;
         return;
      case 2:
         useCase.uploading = true;
         return;
      default:
         useCase.uploading = true;
      }
   }
}
