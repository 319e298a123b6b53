package app.session

import android.content.Context
import com.loginradius.androidsdk.resource.LoginUtil

/** Whether a signed-in session is stored: the SSO SDK keeps its access token while one is. */
fun isLoggedIn(context: Context): Boolean = LoginUtil(context).isLogin
