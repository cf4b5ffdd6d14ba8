/*
 * Named screen changes that these screens request, some with an int code.
 */
package com.pribenia.egyptlegend.screen;

public interface ScreenNavigator {
   void showScreen(String name);

   void hideScreen(String name, int code);

   void transitionTo(String name, int code);

   void goBack();
}
