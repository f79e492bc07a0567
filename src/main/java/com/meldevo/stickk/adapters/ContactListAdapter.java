package com.meldevo.stickk.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.Tools;
import com.meldevo.stickk.widgets.RoundedImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Adapter dành cho đối tượng ContactList, lưu danh sách liên lạc từ contact trong thiết bị
 * @see  {@link CursorAdapter androidx.cursoradapter.widget.CursorAdapter}, {@link Filterable android.widget.Filterable}
 */
public class ContactListAdapter extends CursorAdapter implements Filterable {
	
	private static String TAG = ContactListAdapter.class.getSimpleName();
	private ContentResolver mContent;
	/** Dùng để lưu giá trị các dòng dữ liệu 
	 *  { Projection::Class Id, Email, Name, photoURI ,...}*/
	public static final String[] PEOPLE_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Email._ID,
		ContactsContract.CommonDataKinds.Email.DATA,
		ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Photo.PHOTO_URI
	};
	public ContactListAdapter(Context context,
			Cursor c) {
		super(context, c);
		mContent = context.getContentResolver();
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_send_invite_contact, parent, false);
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final LinearLayout itemView = (LinearLayout) view;
		RoundedImageView userPhoto = (RoundedImageView) itemView.findViewById(R.id.img_send_invite_referee_or_supporter);
		TextView userName = (TextView) itemView.findViewById(R.id.label_name_send_invite_referee_or_supporter);
		TextView userEmail = (TextView) itemView.findViewById(R.id.label_email_send_invite_referee_or_supporter);
		// Column indexes follow PEOPLE_PROJECTION: 0 is the id, 1 the email, 2 the display name, 3
		// the photo URI.
		final String email = cursor.getString(1);
		final String name = cursor.getString(2);
		userName.setText(name);
		userEmail.setText(email);
		String photoUri = cursor.getString(3);
		// The default avatar bitmap is decoded on every bind, but it is only used when there is no
		// photo URI.
		Bitmap b = BitmapFactory.decodeResource(
			     App.getContext().getResources(), R.drawable.avatar_default);
		// When a photo URI fails to load or returns null, the view keeps whatever image it had
		// before, which may come from a recycled row.
		if (photoUri != null) {
			Bitmap bitmap;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(photoUri));
				if (bitmap != null) {
					userPhoto.setImageBitmap(bitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d(TAG, "method bindView : FileNotFoundException = " + e);
				Tools.logUserException(e);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(TAG, "method bindView : IOException = " + e);
				Tools.logUserException(e);
			}
			
		} else {
			userPhoto.setImageBitmap(b);
		}
		
		
	}


	@Override
	public String convertToString(Cursor cursor) {
		/** {Projection::Class Id, Email, Name, photoURI } 
		*   cursor truyền vào sẽ được cursor lấy Email đưa vào truyền vào parameter widget
		*   ContactListAdapter so khớp chuỗi đang nhập trên EditText và trả về kết quả chứa
		*   chuỗi đã nhập.    */
		
		return cursor.getString(1);
	}


	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		
		/** {Projection::Class Id, Email, Name, photoURI } 
		 * 	String query trả về cursor theo chuỗi người dùng nhập
		 *  ví dụ người dùng nhập "abc" trả về cursor chứa giá trị của {Name,Email}
		 */
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}

		StringBuilder buffer = null;
		String[] args = null;
		// Matches display names that start with the typed text, ignoring case. For example, typing
		// "ab" produces UPPER(display_name) GLOB 'AB*'. GLOB wildcard characters in the input are
		// not escaped, so they act as wildcards. A null constraint returns every email row.
		if (constraint != null) {
			buffer = new StringBuilder();
			buffer.append("UPPER(");
			buffer.append(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
			buffer.append(") GLOB ?");
			args = new String[] { constraint.toString().toUpperCase() + "*" };
		}

		return mContent.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PEOPLE_PROJECTION,
				buffer == null ? null : buffer.toString(),
				args, null);
	}
}
