package quadator

// Define Presenter interface
interface Presenter<V : QuadaTorView>
