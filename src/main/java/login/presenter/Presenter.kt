/*
 * Empty marker type for login presenters, contravariant in its LoginView type.
 */
package login.presenter

interface Presenter<in V : LoginView> {

}
