/*
 * Builds a configurable header bar by inflating one of seven layouts chosen by an integer style,
 * then caching the optional child views that layout happens to contain. The constructor reads XML
 * attributes into fields, InitType inflates and attaches the layout, ConfigView looks up children
 * and wires clicks, and ConfigData pushes the cached strings, height and icons into them. Every
 * public setter null-checks its target view, so calls meant for another style only log and do
 * nothing. Clicks on the wired children are forwarded to a single listener as an integer code plus
 * the clicked view.
 */
package finals.head;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * Each lookup field stays null when the inflated layout lacks that id, which is why every setter
 * checks before use.
 */
public class AppBar extends FrameLayout implements View.OnClickListener {

    /**
     * Callback receiving the integer code chosen in onClick, from 0 to 6, together with the view
     * that was tapped.
     */
    public interface onHeadViewClickListener {
        public void onHeadViewClicked(int whichone, View view);
    }

    // back
    View backView;
    View backIconView;
    View leftPointView;
    // title
    View titleView, arrowView;
    TextView titleTextView;
    TextView subTitleTextView;
    // for type3
    TextView titleTextView2;
    // for type4
    TextView leftTextView;
    TextView rightTextView;
    View head_type0, head_type1;
    View right_fun_0, right_fun_1;
    TextView tv_big_title;
    View bottom_view;

    // more
    View moreView;
    TextView moreTextView;
    View moreIconView;
    // more bg fun
    View moreIconBgView;

    /**
     * Single listener slot; a later setOnHeadViewClickListener call replaces the earlier one, and
     * passing null makes clicks only log.
     */
    onHeadViewClickListener mClickListener = null;
    /**
     * Kept so that restyling re-applies the latest title; setTitle overwrites it and ConfigData
     * reads it back after each inflate.
     */
    String titleString = "";
    String bigTitleString = "";
    /**
     * Selects the layout in InitType and which optional lookups ConfigView performs; values
     * outside 0 to 6 fall back to the first layout.
     */
    int Type;
    /**
     * Pixel height for bottom_view, stored as float although read as an int pixel size.
     */
    float viewHeight = 0;

    // fun 0 1
    View right_view_fun_0, right_view_fun_1;
    View right_point_fun_0;
    // bg and line
    View finals_head_bg;
    View left_icon_bg, right_icon_bg;
    Drawable leftIconDrawable;
    Drawable rightIconDrawable;
    /**
     * Inflation needs the attributes already read, so InitView does the reading before inflating.
     */
    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    /**
     * With null attrs the fields keep their defaults: Type 0, empty title strings, no icons and
     * height 0.
     */
    private void InitView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // indices into R.styleable.xhead
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.xhead);
            // Positional indices must match the attribute order declared in the styleable;
            // reordering that declaration silently swaps these values.
            Type = array.getInt(0, 0);
            leftIconDrawable = array.getDrawable(2);
            rightIconDrawable = array.getDrawable(1);
            // Returns null when the attribute is absent, replacing the empty-string default.
            titleString = array.getString(3);
            bigTitleString = array.getString(5);
            // A missing attribute yields 0, which later sets bottom_view to zero height while
            // still making it visible.
            viewHeight = array.getDimensionPixelSize(4, 0);
            // The TypedArray must be recycled once all values have been copied out, and never read
            // afterwards.
            array.recycle();
        }
        InitType(context);
    }

    /**
     * Order matters: the view must be added before ConfigView, because findViewById only searches
     * attached children, and ConfigView must run before ConfigData, whose setters need the fields
     * filled.
     */
    private void InitType(Context context) {
        View v = null;
        // Preset to the first layout so the default branch, for example Type 7 or -1, still
        // inflates something.
        int layId = R.layout.finals_head_v1;
        switch (Type) {
            case 0:
                layId = R.layout.finals_head_v1;
                break;
            case 1:
                layId = R.layout.finals_head_v2;
                break;
            case 2:
                layId = R.layout.finals_head_v3;
                break;
            case 3:
                layId = R.layout.finals_head_v4;
                break;
            case 4:
                layId = R.layout.finals_head_v5;
                break;
            case 5:
                layId = R.layout.finals_head_v6;
                break;
            case 6:
                layId = R.layout.finals_head_v7;
                break;
            default:
                break;
        }
        // Inflating with a null root drops the layout root's own size parameters, so explicit
        // MATCH_PARENT params are supplied when adding.
        v = LayoutInflater.from(context).inflate(layId, null);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(v, mLayoutParams);
        ConfigView(Type);
        ConfigData();
    }

    /**
     * Restyles at runtime, for example setHeadStyle(3) swaps in the fourth layout; text,
     * visibility and icons set through setters are lost except the title, which ConfigData
     * re-applies from titleString.
     */
    public void setHeadStyle(int Type) {
        this.Type = Type;
        // Clears the old layout so that only one inflated header exists and lookups find the new
        // children.
        removeAllViews();
        InitType(getContext());
    }

    /**
     * Replays the values gathered from XML or setters into the freshly looked-up views.
     */
    private void ConfigData() {
        // head
        setTitle(this.titleString);
        // Has an effect only in styles 2 and 6, the only ones that look up tv_big_title and
        // bottom_view.
        setBigTitle(bigTitleString);
        setViewHeight(this.viewHeight);
        // left and right icons
        if (this.leftIconDrawable != null) {
            setLeftIcon(0, this.leftIconDrawable);
        } else {
            Log.i("Finals", "leftIconDrawable== NULL");
        }
        // An icon from XML switches the right side into icon mode through setRightIcon.
        if (this.rightIconDrawable != null) {
            setRightIcon(0, this.rightIconDrawable);
        } else {
            // With no right icon the right side falls back to text mode: text shown, icon
            // background hidden.
            setRightStyle(1);
            Log.i("Finals", "rightIconDrawable== NULL");
        }
    }
    /**
     * The try blocks mainly guard the TextView casts, which throw ClassCastException if an id
     * belongs to another widget type; a missing id simply leaves the field null.
     */
    private void ConfigView(int Type) {
        // back icon on top left
        try {
            this.backView = this.findViewById(R.id.finals_head_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only views found here receive this class as click listener, so onClick can see just
        // these views and the style 4 texts.
        if (this.backView != null) {
            this.backView.setOnClickListener(this);
        } else {
            Log.i("Finals", "backView== NULL");
        }
        try {
            this.backIconView = this.findViewById(R.id.finals_head_back_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.leftPointView = this.findViewById(R.id.lef_point);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // title
        try {
            this.titleView = this.findViewById(R.id.finals_head_title_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.titleView != null) {
            this.titleView.setOnClickListener(this);
        } else {
            Log.i("Finals", "titleView== NULL");
        }
        try {
            this.arrowView = this.findViewById(R.id.arrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Style 3 shows the title in two places, so setTitle also writes titleTextView2.
            this.titleTextView = (TextView) this.findViewById(R.id.finals_head_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.subTitleTextView = (TextView) this.findViewById(R.id.finals_head_sub_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // type3 and type4
        if (Type == 3 || Type==4) {
            try {
                this.head_type0 = this.findViewById(R.id.head_type0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.head_type1 = this.findViewById(R.id.head_type1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Type == 3) {
            try {
                this.titleTextView2 = (TextView) this.findViewById(R.id.finals_head_title1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if(Type == 4){
            // When right_title or left_title is missing, the null dereference on
            // setOnClickListener is caught and the field stays null.
            try {
                this.leftTextView = (TextView) this.findViewById(R.id.left_title);
                this.leftTextView.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.rightTextView = (TextView) this.findViewById(R.id.right_title);
                this.rightTextView.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // more and icon on top right
        try {
            this.moreView = this.findViewById(R.id.finals_head_more);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.moreView != null) {
            this.moreView.setOnClickListener(this);
        } else {
            Log.i("Finals", "moreView== NULL");
        }
        try {
            this.moreTextView = (TextView) this.findViewById(R.id.finals_head_more_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.moreIconBgView = this.findViewById(R.id.finals_head_more_fun);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.moreIconView = this.findViewById(R.id.finals_head_more_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 2 fun on top right
        try {
            this.right_fun_0 = this.findViewById(R.id.right_fun_0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.right_fun_0 != null) {
            this.right_fun_0.setOnClickListener(this);
        } else {
            Log.i("Finals", "right_fun_0== NULL");
        }
        try {
            this.right_fun_1 = this.findViewById(R.id.right_fun_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.right_fun_1 != null) {
            this.right_fun_1.setOnClickListener(this);
        } else {
            Log.i("Finals", "right_fun_1== NULL");
        }

        try {
            this.right_view_fun_0 = this.findViewById(R.id.right_view_fun_0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.right_view_fun_1 = this.findViewById(R.id.right_view_fun_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.right_point_fun_0 = this.findViewById(R.id.right_point_fun_0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bg and line
        try {
            this.finals_head_bg = this.findViewById(R.id.finals_head_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // left and right icon bg
        if (Type == 5) {
            try {
                this.left_icon_bg = this.findViewById(R.id.left_icon_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.right_icon_bg = this.findViewById(R.id.right_icon_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 主标题
        if (Type == 6||Type==2) {
            try {
                this.tv_big_title = (TextView) this.findViewById(R.id.tv_big_title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.bottom_view = this.findViewById(R.id.bottom_view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The stored string is what a later restyle shows, even when no title view currently exists.
     */
    public void setTitle(String str) {
        this.titleString = str;
        if (this.titleTextView != null) {
            this.titleTextView.setText(str);
        }
        if (titleTextView2 != null) {
            titleTextView2.setText(str);
        }
    }

    public void setSubTitle(String str) {
        if (this.subTitleTextView != null) {
            this.subTitleTextView.setText(str);
        } else {
            Log.i("Finals", "subTitleTextView== NULL");
        }
    }

    /**
     * A non-null drawable wins over resId; with a null drawable and resId 0 the background is
     * cleared.
     */
    public void setLeftIcon(int resId, Drawable d) {
        if (this.backIconView != null) {
            if (d != null) {
                this.backIconView.setBackgroundDrawable(d);
            } else {
                this.backIconView.setBackgroundResource(resId);
            }
        } else {
            Log.i("Finals", "backIconView== NULL");
        }
    }

    /**
     * Setting a right icon always forces icon mode, hiding the right text through
     * setRightStyle(0).
     */
    public void setRightIcon(int resId, Drawable d) {
        if (this.moreIconView != null) {
            if (d != null) {
                this.moreIconView.setBackgroundDrawable(d);
            } else {
                this.moreIconView.setBackgroundResource(resId);
            }
        } else {
            Log.i("Finals", "moreIconView== NULL");
        }
        setRightStyle(0);
    }


    /**
     * Width and height are in pixels and replace the existing layout params values, so
     * MATCH_PARENT or WRAP_CONTENT constants may also be passed.
     */
    public void setLeftIconSize(int w, int h) {
        if (this.backIconView != null) {
            ViewGroup.LayoutParams ll = backIconView.getLayoutParams();
            ll.height = h;
            ll.width = w;
            backIconView.setLayoutParams(ll);
        } else {
            Log.i("Finals", "backIconView== NULL");
        }
    }

    public void setRightIconSize(int w, int h) {
        if (this.moreIconView != null) {
            ViewGroup.LayoutParams ll = moreIconView.getLayoutParams();
            ll.height = h;
            ll.width = w;
            moreIconView.setLayoutParams(ll);
        } else {
            Log.i("Finals", "moreIconView== NULL");
        }
    }

    /**
     * Setting right text always forces text mode, the opposite of setRightIcon, so the last of the
     * two calls decides what shows.
     */
    public void setRightText(String str) {
        if (this.moreTextView != null) {
            this.moreTextView.setText(str);
        } else {
            Log.i("Finals", "moreTextView== NULL");
        }
        setRightStyle(1);
    }

    /**
     * Mode 0 shows the icon background and hides the text; any other value, for example 1 or 5,
     * does the reverse.
     */
    private void setRightStyle(int which) {
        if (which == 0) {
            if (this.moreTextView != null) {
                this.moreTextView.setVisibility(GONE);
            } else {
                Log.i("Finals", "moreTextView== NULL");
            }
            if (this.moreIconBgView != null) {
                this.moreIconBgView.setVisibility(VISIBLE);
            } else {
                Log.i("Finals", "moreIconBgView== NULL");
            }
        } else {
            if (this.moreTextView != null) {
                this.moreTextView.setVisibility(VISIBLE);
            } else {
                Log.i("Finals", "moreTextView== NULL");
            }
            if (this.moreIconBgView != null) {
                this.moreIconBgView.setVisibility(GONE);
            } else {
                Log.i("Finals", "moreIconBgView== NULL");
            }

        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the dot keeps its space and neighbours do not
     * shift.
     */
    public void setShowLeftPoint(boolean isShow) {
        if (this.leftPointView != null) {
            if (isShow) {
                this.leftPointView.setVisibility(VISIBLE);
            } else {
                this.leftPointView.setVisibility(INVISIBLE);
            }
        } else {
            Log.i("Finals", "leftPointView== NULL");
        }
    }

    /**
     * Codes are back 0, right area 1, title 2, first function 3, second function 4, left text 5,
     * right text 6.
     */
    @Override
    public void onClick(View v) {
        // View.equals is identity, and a null field never matches, so views absent from the
        // current style cannot be confused.
        if (v.equals(this.backView)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(0, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        } else if (v.equals(this.moreView)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(1, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        } else if (v.equals(this.titleView)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(2, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        } else if (v.equals(this.right_fun_0)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(3, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        } else if (v.equals(this.right_fun_1)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(4, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        }else if (v.equals(this.leftTextView)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(5, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        }else if (v.equals(this.rightTextView)) {
            if (mClickListener != null) {
                mClickListener.onHeadViewClicked(6, v);
            } else {
                Log.i("Finals", "mClickListener== NULL");
            }
        }
    }

    /**
     * Hides the whole right area including both text and icon, unlike setShowRightIcon which hides
     * only the icon.
     */
    public void setShowRight(boolean isShow) {
        if (this.moreView != null) {
            if (isShow) {
                this.moreView.setVisibility(VISIBLE);
            } else {
                this.moreView.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "moreView== NULL");
        }
    }

    /**
     * Mirrors setRightStyle codes: 0 when the icon background is visible, otherwise 1, and also 1
     * when that view does not exist.
     */
    public int getRightType() {
        int result = 1;
        if (this.moreIconBgView != null) {
           if(this.moreIconBgView.getVisibility()==VISIBLE){
               result = 0;
           }else{
               result = 1;
           }
        } else {
            Log.i("Finals", "moreIconBgView== NULL");
        }
        return result;
    }

    /**
     * Store only; it takes effect on the next click without rewiring any view.
     */
    public void setOnHeadViewClickListener(onHeadViewClickListener mListener) {
        this.mClickListener = mListener;
    }

    public TextView getRightTextView() {
        return this.moreTextView;
    }

    public View getRightIconView() {
        return this.moreIconView;
    }

    public void setShowRightIcon(boolean isShow) {
        if (this.moreIconView != null) {
            if (isShow) {
                this.moreIconView.setVisibility(VISIBLE);
            } else {
                this.moreIconView.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "moreIconView== NULL");
        }
    }

    /**
     * Reads the text view rather than titleString, so it returns an empty string when the style
     * has no title view.
     */
    public String getTitle() {
        String title = "";
        if (this.titleTextView != null) {
            title = this.titleTextView.getText().toString();

        } else {
            Log.i("Finals", "titleTextView== NULL");
        }
        return title;
    }

    /**
     * GONE removes the first function slot from layout, letting the remaining items close the gap.
     */
    public void setShowRightFunction0(boolean isShow) {
        if (this.right_fun_0 != null) {
            if (isShow) {
                this.right_fun_0.setVisibility(VISIBLE);
            } else {
                this.right_fun_0.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "right_fun_0== NULL");
        }
    }

    public void setShowRightFunction1(boolean isShow) {
        if (this.right_fun_1 != null) {
            if (isShow) {
                this.right_fun_1.setVisibility(VISIBLE);
            } else {
                this.right_fun_1.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "right_fun_0== NULL");
        }
    }

    /**
     * Sets the inner image of the first function slot, while right_fun_0 is the clickable
     * container shown or hidden separately.
     */
    public void setRightFunctionIcon0(int resId, Drawable d) {
        if (this.right_view_fun_0 != null) {
            if (d != null) {
                this.right_view_fun_0.setBackgroundDrawable(d);
            } else {
                this.right_view_fun_0.setBackgroundResource(resId);
            }
        } else {
            Log.i("Finals", "right_view_fun_0== NULL");
        }
    }

    public void setRightFunctionIcon1(int resId, Drawable d) {
        if (this.right_view_fun_1 != null) {
            if (d != null) {
                this.right_view_fun_1.setBackgroundDrawable(d);
            } else {
                this.right_view_fun_1.setBackgroundResource(resId);
            }
        } else {
            Log.i("Finals", "right_view_fun_1== NULL");
        }
    }

    /**
     * Toggles the badge dot attached to the first function slot.
     */
    public void setShowRightFunctionPoint0(boolean isShow) {
        if (this.right_point_fun_0 != null) {
            if (isShow) {
                this.right_point_fun_0.setVisibility(VISIBLE);
            } else {
                this.right_point_fun_0.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "right_point_fun_0== NULL");
        }
    }

    /**
     * GONE lets the title reflow once the arrow is hidden.
     */
    public void setShowArrow(boolean isShow) {
        if (this.arrowView != null) {
            if (isShow) {
                this.arrowView.setVisibility(VISIBLE);
            } else {
                this.arrowView.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "arrowView== NULL");
        }
    }

    /**
     * Acts on the clickable title container, so hiding it also removes the title click target.
     */
    public void setShowTitle(boolean isShow) {

        if (this.titleView != null) {
            if (isShow) {
                this.titleView.setVisibility(VISIBLE);
            } else {
                this.titleView.setVisibility(GONE);
            }
        } else {
            Log.i("Finals", "arrowView== NULL");
        }
    }

    /**
     * t equal to 0 shows the first group and hides the second; any other value, such as 1 or 2,
     * does the reverse.
     */
    public void setHeadType(int t) {
        if (t == 0) {
            if (this.head_type0 != null) {
                this.head_type0.setVisibility(VISIBLE);
            } else {
                Log.i("Finals", "head_type0== NULL");
            }
            if (this.head_type1 != null) {
                this.head_type1.setVisibility(GONE);
            } else {
                Log.i("Finals", "head_type1== NULL");
            }
        } else {
            if (this.head_type0 != null) {
                this.head_type0.setVisibility(GONE);
            } else {
                Log.i("Finals", "head_type0== NULL");
            }
            if (this.head_type1 != null) {
                this.head_type1.setVisibility(VISIBLE);
            } else {
                Log.i("Finals", "head_type1== NULL");
            }
        }
    }
    /**
     * Plain color int, for example 0xFFFFFFFF, applied to the right text only.
     */
    public void setRightTextColor(int color) {
        if (this.moreTextView != null) {
            this.moreTextView.setTextColor(color);
        } else {
            Log.i("Finals", "moreTextView== NULL");
        }
    }
    /**
     * Overload taking per-state colors, so pressed or disabled states can differ.
     */
    public void setRightTextColor(ColorStateList color) {
        if (this.moreTextView != null) {
            this.moreTextView.setTextColor(color);
        } else {
            Log.i("Finals", "moreTextView== NULL");
        }
    }
    /**
     * Takes a drawable or color resource id and replaces the right text background.
     */
    public void setRightTextBgColor(int drawableId) {
        if (this.moreTextView != null) {
            this.moreTextView.setBackgroundResource(drawableId);
        } else {
            Log.i("Finals", "moreTextView== NULL");
        }
    }
    /**
     * Only style 4 finds leftTextView, so other styles just log.
     */
    public void setType4LeftText(String str){
        if (this.leftTextView != null) {
            this.leftTextView.setText(str);
        } else {
            Log.i("Finals", "leftTextView== NULL");
        }
    }
    public void setType4RightText(String str){
        if (this.rightTextView != null) {
            this.rightTextView.setText(str);
        } else {
            Log.i("Finals", "rightTextView== NULL");
        }
    }
    /**
     * Zero selects the left text and deselects the right; any other value selects the right,
     * letting selector drawables show which tab is active.
     */
    public void setSelect(int nSelect ){
        if(nSelect==0){
            if (this.leftTextView != null) {
                this.leftTextView.setSelected(true);
            } else {
                Log.i("Finals", "leftTextView== NULL");
            }
            if (this.rightTextView != null) {
                this.rightTextView.setSelected(false);
            } else {
                Log.i("Finals", "rightTextView== NULL");
            }
        }
        else{
            if (this.leftTextView != null) {
                this.leftTextView.setSelected(false);
            } else {
                Log.i("Finals", "leftTextView== NULL");
            }
            if (this.rightTextView != null) {
                this.rightTextView.setSelected(true);
            } else {
                Log.i("Finals", "rightTextView== NULL");
            }
        }
    }
    /**
     * Expects a color value, not a resource id, because it is passed straight to
     * setBackgroundColor; only the background child changes.
     */
    public void setBackground(int colorID){
        if(this.finals_head_bg!=null){
            this.finals_head_bg.setBackgroundColor(colorID);
        }
    }
    /**
     * Overrides View.setAlpha so only the background child fades while titles and icons stay
     * opaque, e.g. 0.3 keeps text fully drawn.
     */
    @Override
    public void setAlpha(float niuNUmber){
        if(this.finals_head_bg!=null){
            this.finals_head_bg.setAlpha(niuNUmber);
        }
    }
    /**
     * Fades the title container independently of the background.
     */
    public void setTitleTxtAlpha(float niuNUmber){
        if(this.titleView!=null){
            this.titleView.setAlpha(niuNUmber);
        }
    }
    /**
     * Alpha 0 switches the view to GONE, any other value makes it VISIBLE first; 0.5 gives a
     * visible half-transparent background.
     */
    public void setLefIconBgAlpha(float niuNUmber){
        if(this.left_icon_bg!=null){
            if(niuNUmber==0){
                this.left_icon_bg.setVisibility(GONE);
            }else{
                this.left_icon_bg.setVisibility(VISIBLE);
            }
            this.left_icon_bg.setAlpha(niuNUmber);
        }
    }
    /**
     * Same rule as the left background: exactly 0 hides it from layout, anything else shows it
     * with that alpha.
     */
    public void setRightBgAlpha(float niuNUmber){
        if(this.right_icon_bg!=null){
            if(niuNUmber==0){
                this.right_icon_bg.setVisibility(GONE);
            }else{
                this.right_icon_bg.setVisibility(VISIBLE);
            }
            this.right_icon_bg.setAlpha(niuNUmber);
        }
    }

    /**
     * Pixel dimensions replace both layout params values of the style 5 right icon background.
     */
    public void setRightBgIconSize(int w, int h) {
        if (this.right_icon_bg != null) {
            ViewGroup.LayoutParams ll = right_icon_bg.getLayoutParams();
            ll.height = h;
            ll.width = w;
            right_icon_bg.setLayoutParams(ll);
        } else {
            Log.i("Finals", "right_icon_bg== NULL");
        }
    }
    /**
     * A drawable takes precedence over resId, as with the other icon setters.
     */
    public void setRightBgIcon(int resId, Drawable d) {
        if (this.right_icon_bg != null) {
            if (d != null) {
                this.right_icon_bg.setBackgroundDrawable(d);
            } else {
                this.right_icon_bg.setBackgroundResource(resId);
            }
        } else {
            Log.i("Finals", "right_icon_bg== NULL");
        }
        // Also forces icon mode, hiding the right text.
        setRightStyle(0);
    }
    /**
     * Makes the big title visible even when the text is null or empty.
     */
    public void setBigTitle(String title) {
        if (this.tv_big_title != null) {
            this.tv_big_title.setText(title);
            this.tv_big_title.setVisibility(VISIBLE);
        }
    }
    /**
     * The fractional part is dropped by the int cast, so 12.9 becomes 12 pixels; the spacer is
     * shown even at height 0.
     */
    public void setViewHeight(float height) {
        if (this.bottom_view != null) {
            ViewGroup.LayoutParams ll = bottom_view.getLayoutParams();
            ll.height = (int)height;
            this.bottom_view.setLayoutParams(ll);
            bottom_view.setVisibility(VISIBLE);
        }
    }
}
