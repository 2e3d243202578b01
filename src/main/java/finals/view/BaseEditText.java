/*
 * EditText that, for phone-type input, replaces the normal paste with the first clipboard entry
 * from Utility.getClipBoardText. That entry overwrites all current text and the cursor goes to its
 * end; other inputs and menu actions get the default handling.
 */
package finals.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * 统一通过EditText入口控制是否可以粘贴
 */
public class BaseEditText extends EditText {

	static final int F_ID_PASTE = android.R.id.paste;
	private Context mContext;

	public BaseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public BaseEditText(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		mContext = context;
	}

	/**
	 * 重写这个函数,将粘贴定义为执行自己的代码
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		// 输入类型为电话时, 粘贴剪贴板中的第一条内容
		if (getInputType()==InputType.TYPE_CLASS_PHONE) {
			// The check above needs an exact match, so an input type carrying flags besides the
			// phone class takes the default path.
			switch (id) {
			case F_ID_PASTE: {
				List<String> mStrings = Utility.getClipBoardText(mContext);
				// A null or empty clipboard list falls through to the default paste.
				if (mStrings != null && mStrings.size() > 0) {
					setText(mStrings.get(0));
					setSelection(mStrings.get(0).length());
					return true;
				}
			}
				break;
			}
		}
		return super.onTextContextMenuItem(id);
	}

}
