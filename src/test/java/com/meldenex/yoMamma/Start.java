package com.meldenex.yoMamma;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and shows its home screen: the
 * words on its views, and a picture of it in target/home.png. Run by: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Activity home = HomeTest.launch();
		View root = home.getWindow().getDecorView();
		System.out.println("Started " + home.getClass().getName() + ":");
		print(root);
		// Sized from the laid-out decor view; a zero width or height would make createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png"))
		{
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View v)
	{
		// Only text views that are shown get printed, but the walk still enters every group.
		if (v instanceof TextView && v.isShown())
			System.out.println("  [" + ((TextView) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
