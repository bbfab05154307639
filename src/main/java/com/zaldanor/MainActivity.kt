/*
 * Hosts the React Native root in an Android activity, using the default delegate that enables
 * Fabric when the new-architecture flag says so.
 */
package com.zaldanor

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * Must match the component name registered in JavaScript, or nothing renders.
   */
  override fun getMainComponentName(): String = "ImageCropper"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
