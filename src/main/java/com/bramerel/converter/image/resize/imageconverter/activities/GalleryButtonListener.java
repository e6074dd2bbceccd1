/*
 * Handles the gallery's back and continue buttons by mode. Mode 0 runs the gallery's back
 * handling. Mode 1 opens Converter when at least one image is selected and otherwise shows a short
 * "select image" toast. Any other mode throws a NullPointerException.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class GalleryButtonListener implements View.OnClickListener {
   public final int mode;
   public final Object target;

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         ((Gallery)this.target).onBackPressed();
         break;
      case 1:
         if (((Gallery) this.target).selectedCount != 0) {
            Intent intent = new Intent(((Gallery) this.target), Converter.class);
            ((Gallery) this.target).startActivity(intent);
         } else {
            Toast toast = Toast.makeText(((Gallery) this.target), "select image", Toast.LENGTH_SHORT);
            toast.show();
         }
         return;
      default:
         throw null;
      }

   }

   public GalleryButtonListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }
}
