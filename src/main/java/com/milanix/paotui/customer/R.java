package com.milanix.paotui.customer;

public final class R {

    public static final class styleable {
        /**
         * @attr ref R.styleable#BigTitleText_bigTitle
         * @attr ref R.styleable#BigTitleText_viewHeight
         */
        public static final int[] BigTitleText = {2130771972, 2130771973};
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#bigTitle}
         * attribute's value can be found in the {@link #BigTitleText} array.
         *
         * @attr name com.milanix.paotui.customer:bigTitle
         */
        public static final int BigTitleText_bigTitle = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#viewHeight}
         * attribute's value can be found in the {@link #BigTitleText} array.
         *
         * @attr name com.milanix.paotui.customer:viewHeight
         */
        public static final int BigTitleText_viewHeight = 0;


        /**
         * ImageView style attrs
         *
         * @attr ref R.styleable#CenterCropImage_ratio
         * @attr ref R.styleable#CenterCropImage_leftBottomCorner
         * @attr ref R.styleable#CenterCropImage_leftTopCorner
         * @attr ref R.styleable#CenterCropImage_rightBottomCorner
         * @attr ref R.styleable#CenterCropImage_rightTopCorner
         */
        public static final int[] CenterCropImage = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#leftBottomCorner}
         * attribute's value can be found in the {@link #CenterCropImage} array.
         *
         * @attr name com.milanix.paotui.customer:leftBottomCorner
         */
        public static final int CenterCropImage_leftBottomCorner = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#leftTopCorner}
         * attribute's value can be found in the {@link #CenterCropImage} array.
         *
         * @attr name com.milanix.paotui.customer:leftTopCorner
         */
        public static final int CenterCropImage_leftTopCorner = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#ratio} attribute's
         * value can be found in the {@link #CenterCropImage} array.
         *
         * @attr name com.milanix.paotui.customer:ratio
         */
        public static final int CenterCropImage_ratio = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#rightBottomCorner}
         * attribute's value can be found in the {@link #CenterCropImage} array.
         *
         * @attr name com.milanix.paotui.customer:rightBottomCorner
         */
        public static final int CenterCropImage_rightBottomCorner = 4;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#rightTopCorner}
         * attribute's value can be found in the {@link #CenterCropImage} array.
         *
         * @attr name com.milanix.paotui.customer:rightTopCorner
         */
        public static final int CenterCropImage_rightTopCorner = 3;


        public static final int[] CircleImageView = {2130771982, 2130771983, 2130771984};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_coner = 2;
        public static final int CircleImageView_border_width = 0;

        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130771968, 2130771970, 2130771985,
                2130771986, 2130771987, 2130771988, 2130771989};
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;

        public static final int[] Corner = {2130771990, 2130771991, 2130771992, 2130771993};
        public static final int Corner_selectedDrawable = 0;
        public static final int Corner_unSelectedDrawable = 1;
        public static final int Corner_xOffset = 2;
        public static final int Corner_yOffset = 3;

        public static final int[] ChatCircleImageView = {2130771979, 2130771980, 2130771981};
        public static final int ChatCircleImageView_chat_border_color = 1;
        public static final int ChatCircleImageView_chat_border_coner = 2;
        public static final int ChatCircleImageView_chat_border_width = 0;

        public static final int[] FeedbackChatType = {2130771994};
        public static final int FeedbackChatType_appType = 0;

        public static final int[] FeedbackMore = {2130771995};
        public static final int FeedbackMore_show_line = 0;

        /**
         * FileNameTextView style attrs
         *
         * @attr ref R.styleable#FileNameTextView_ysf_fntText
         * @attr ref R.styleable#FileNameTextView_ysf_fntTextColor
         * @attr ref R.styleable#FileNameTextView_ysf_fntTextSize
         * @attr ref R.styleable#FileNameTextView_ysf_fntMaxLines
         */
        public static final int[] FileNameTextView = {2130771996, 2130771997, 2130771998, 2130771999};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_fntMaxLines} attribute's value can be found
         * in the {@link #FileNameTextView} array.
         *
         * @attr name com.milanix.paotui.customer:ysf_fntMaxLines
         */
        public static final int FileNameTextView_ysf_fntMaxLines = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_fntText} attribute's value can be found in
         * the {@link #FileNameTextView} array.
         *
         * @attr name com.milanix.paotui.customer:ysf_fntText
         */
        public static final int FileNameTextView_ysf_fntText = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_fntTextColor} attribute's value can be found
         * in the {@link #FileNameTextView} array.
         *
         * @attr name com.milanix.paotui.customer:ysf_fntTextColor
         */
        public static final int FileNameTextView_ysf_fntTextColor = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_fntTextSize} attribute's value can be found
         * in the {@link #FileNameTextView} array.
         *
         * @attr name com.milanix.paotui.customer:ysf_fntTextSize
         */
        public static final int FileNameTextView_ysf_fntTextSize = 2;


        public static final int[] FinalsFilterColor = {2130772000};
        public static final int FinalsFilterColor_pressedColor = 0;

        public static final int[] JDAdverView = {2130772001, 2130772002};
        public static final int JDAdverView_animDuration = 1;
        public static final int JDAdverView_gap = 0;
        public static final int[] LinePageIndicator = {16842964, 2130771968, 2130771969, 2130771970, 2130771971,
                2130772003, 2130772004};
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;


        public static final int[] MySlideDelete = {2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
                2130772010, 2130772011};
        public static final int MySlideDelete_bottomEdgeSwipeOffset = 4;
        public static final int MySlideDelete_clickToClose = 6;
        public static final int MySlideDelete_drag_edge = 0;
        public static final int MySlideDelete_leftEdgeSwipeOffset = 1;
        public static final int MySlideDelete_rightEdgeSwipeOffset = 2;
        public static final int MySlideDelete_show_mode = 5;
        public static final int MySlideDelete_topEdgeSwipeOffset = 3;
        /**
         * Comment Group style attrs.
         *
         * @attr ref R.styleable#NotesViewCommentGroup_itemCanChecked
         * @attr ref R.styleable#NotesViewCommentGroup_itemTextColor
         */
        public static final int[] NotesViewCommentGroup = {2130772012, 2130772013};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#itemCanChecked} attribute's value can be found
         * in the {@link #NotesViewCommentGroup} array.
         *
         * @attr name com.milanix.paotui.customer:itemCanChecked
         */
        public static final int NotesViewCommentGroup_itemCanChecked = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#itemTextColor} attribute's value can be found
         * in the {@link #NotesViewCommentGroup} array.
         *
         * @attr name com.milanix.paotui.customer:itemTextColor
         */
        public static final int NotesViewCommentGroup_itemTextColor = 0;

        public static final int[] OrangeLineTextView = {2130772014};
        public static final int OrangeLineTextView_line_style = 0;
        public static final int[] OrderInfoView = {2130772015};
        public static final int OrderInfoView_backgroundlayout = 0;
        public static final int[] PullToAnimView = {2130771982, 2130771983};
        public static final int PullToAnimView_border_color = 1;
        public static final int PullToAnimView_border_width = 0;

        /**
         * PullToRefresh style attrs
         *
         * @attr ref R.styleable#PullToRefresh_ptrAnimationStyle
         * @attr ref R.styleable#PullToRefresh_ptrAdapterViewBackground
         * @attr ref R.styleable#PullToRefresh_ptrDrawableBottom
         * @attr ref R.styleable#PullToRefresh_ptrDrawableEnd
         * @attr ref R.styleable#PullToRefresh_ptrDrawableStart
         * @attr ref R.styleable#PullToRefresh_ptrDrawableTop
         * @attr ref R.styleable#PullToRefresh_ptrHeaderBackground
         * @attr ref R.styleable#PullToRefresh_ptrHeaderSubTextColor
         * @attr ref R.styleable#PullToRefresh_ptrHeaderTextAppearance
         * @attr ref R.styleable#PullToRefresh_ptrHeaderTextColor
         * @attr ref R.styleable#PullToRefresh_ptrListViewExtrasEnabled
         * @attr ref R.styleable#PullToRefresh_ptrRotateDrawableWhilePulling
         * @attr ref R.styleable#PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @attr ref R.styleable#PullToRefresh_ptrShowIndicator
         * @attr ref R.styleable#PullToRefresh_ptrSubHeaderTextAppearance
         * @attr ref R.styleable#PullToRefresh_ptrDrawable
         */
        public static final int[] PullToRefresh = {2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
                2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
                2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrAdapterViewBackground} attribute's value can
         * be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrAnimationStyle} attribute's value can be found
         * in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrDrawable} attribute's value can be found in
         * the {@link #PullToRefresh} array.
         *
         * @attr name com.milanix.paotui.customer:ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrDrawableBottom} attribute's value can be
         * found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrDrawableEnd} attribute's value can be found
         * in the {@link #PullToRefresh} array.
         *
         * @attr name com.milanix.paotui.customer:ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrDrawableStart} attribute's value can be found
         * in the {@link #PullToRefresh} array.
         *
         * @attr name com.milanix.paotui.customer:ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrDrawableTop} attribute's value can be found
         * in the {@link #PullToRefresh} array.
         *
         * @attr name com.milanix.paotui.customer:ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrHeaderBackground} attribute's value can be
         * found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrHeaderSubTextColor} attribute's value can be
         * found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrHeaderTextAppearance} attribute's value can
         * be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrHeaderTextColor} attribute's value can be
         * found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrListViewExtrasEnabled} attribute's value can
         * be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh}
         * array.
         *
         * @attr name com.milanix.paotui.customer:ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrOverScroll} attribute's value can be found
         * in the {@link #PullToRefresh} array.
         *
         * @attr name com.milanix.paotui.customer:ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrRefreshableViewBackground} attribute's value
         * can be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrRotateDrawableWhilePulling} attribute's
         * value can be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrScrollingWhileRefreshingEnabled} attribute's
         * value can be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrShowIndicator} attribute's value can be
         * found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ptrSubHeaderTextAppearance} attribute's value
         * can be found in the {@link #PullToRefresh} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;


        /**
         * ShapedImageView style attrs
         *
         * @attr ref R.styleable#ShapedImageView_ysf_siv_border_color
         * @attr ref R.styleable#ShapedImageView_ysf_siv_border_overlay
         * @attr ref R.styleable#ShapedImageView_ysf_siv_border_width
         * @attr ref R.styleable#ShapedImageView_ysf_siv_fill_color
         * @attr ref R.styleable#ShapedImageView_ysf_siv_shape
         */
        public static final int[] ShapedImageView = {2130772035, 2130772036, 2130772037, 2130772038, 2130772039};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_siv_border_color} attribute's value can
         * be found in the {@link #ShapedImageView} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:ysf_siv_border_color
         */
        public static final int ShapedImageView_ysf_siv_border_color = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_siv_border_overlay} attribute's value
         * can be found in the {@link #ShapedImageView} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:ysf_siv_border_overlay
         */
        public static final int ShapedImageView_ysf_siv_border_overlay = 2;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_siv_border_width} attribute's value can
         * be found in the {@link #ShapedImageView} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:ysf_siv_border_width
         */
        public static final int ShapedImageView_ysf_siv_border_width = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_siv_fill_color} attribute's value can be
         * found in the {@link #ShapedImageView} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:ysf_siv_fill_color
         */
        public static final int ShapedImageView_ysf_siv_fill_color = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#ysf_siv_shape} attribute's value can be
         * found in the {@link #ShapedImageView} array.
         *
         * @attr name com.milanix.paotui.customer:ysf_siv_shape
         */
        public static final int ShapedImageView_ysf_siv_shape = 4;


        /**
         * SlidingMenu style attrs
         */
        public static final int[] SlidingMenu = {2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045,
                2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#behindOffset} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:behindOffset
         */
        public static final int SlidingMenu_behindOffset = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#behindScrollScale} attribute's value can be
         * found in the {@link #SlidingMenu} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:behindScrollScale
         */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#behindWidth} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:behindWidth
         */
        public static final int SlidingMenu_behindWidth = 4;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#fadeDegree} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:fadeDegree
         */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#fadeEnabled} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:fadeEnabled
         */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
         * <p>
         * This symbol is the offset where the {@link R.attr#mode}
         * attribute's value can be found in the {@link #SlidingMenu}
         * array.
         *
         * @attr name com.milanix.paotui.customer:mode
         */
        public static final int SlidingMenu_mode = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#selectorDrawable} attribute's value can be found
         * in the {@link #SlidingMenu} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:selectorDrawable
         */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#selectorEnabled} attribute's value can be
         * found in the {@link #SlidingMenu} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:selectorEnabled
         */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#shadowDrawable} attribute's value can be found
         * in the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:shadowDrawable
         */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#shadowWidth} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:shadowWidth
         */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#touchModeAbove} attribute's value can be found
         * in the {@link #SlidingMenu} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:touchModeAbove
         */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#touchModeBehind} attribute's value can be found
         * in the {@link #SlidingMenu} array.
         *
         * @attr name
         *       com.milanix.paotui.customer:touchModeBehind
         */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#viewAbove} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:viewAbove
         */
        public static final int SlidingMenu_viewAbove = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#viewBehind} attribute's value can be found in
         * the {@link #SlidingMenu} array.
         *
         * @attr name com.milanix.paotui.customer:viewBehind
         */
        public static final int SlidingMenu_viewBehind = 2;


        public static final int[] SlidingUpPanelLayout = {2130772054, 2130772055, 2130772056, 2130772057, 2130772058,
                2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065};
        public static final int SlidingUpPanelLayout_umanoClipPanel = 8;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static final int SlidingUpPanelLayout_umanoOverlay = 7;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static final int SlidingUpPanelLayout_umanoScrollableView = 6;
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
        public static final int SlidingUpPanelLayout_umanoParallaxOffset = 2;
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 9;
        public static final int SlidingUpPanelLayout_umanoDragView = 5;
        public static final int SlidingUpPanelLayout_umanoInitialState = 10;
        public static final int SlidingUpPanelLayout_umanoScrollInterpolator = 11;
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, 2130771969, 2130772066,
                2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074,
                2130772075, 2130772076};
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;

        public static final int[] TopLineRelativeLayout = {2130772077};
        public static final int TopLineRelativeLayout_topLineHeight = 0;

        public static final int[] UnderlinePageIndicator = {16842964, 2130771969, 2130772078, 2130772079, 2130772080};
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;

        /**
         * ViewPagerIndicator Style
         *
         * @attr vpiCirclePageIndicatorStyle
         * @attr vpiIconPageIndicatorStyle
         * @attr vpiLinePageIndicatorStyle
         * @attr vpiTitlePageIndicatorStyle
         * @attr vpiTabPageIndicatorStyle
         * @attr vpiUnderlinePageIndicatorStyle
         * @attr layoutType
         * @attr titleTopPadding
         * @attr titleBottomPadding
         * @attr titleSize
         */
        public static final int[] ViewPagerIndicator = {2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087, 2130772088, 2130772089, 2130772090};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#layoutType} attribute's value can be found
         * in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:layoutType
         */
        public static final int ViewPagerIndicator_layoutType = 6;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#titleBottomPadding} attribute's value can be
         * found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:titleBottomPadding
         */
        public static final int ViewPagerIndicator_titleBottomPadding = 8;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#titleSize} attribute's value can be found in
         * the {@link #ViewPagerIndicator} array.
         *
         * @attr name com.milanix.paotui.customer:titleSize
         */
        public static final int ViewPagerIndicator_titleSize = 9;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#titleTopPadding} attribute's value can be found
         * in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:titleTopPadding
         */
        public static final int ViewPagerIndicator_titleTopPadding = 7;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiCirclePageIndicatorStyle} attribute's value
         * can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiCirclePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiIconPageIndicatorStyle} attribute's value
         * can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiIconPageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiLinePageIndicatorStyle} attribute's value
         * can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiLinePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiTabPageIndicatorStyle} attribute's value
         * can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiTabPageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiTitlePageIndicatorStyle} attribute's value
         * can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiTitlePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#vpiUnderlinePageIndicatorStyle} attribute's
         * value can be found in the {@link #ViewPagerIndicator} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:vpiUnderlinePageIndicatorStyle
         */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;


        public static final int[] XDash = {2130772091, 2130772092};
        public static final int XDash_background = 0;
        public static final int XDash_height = 1;

        public static final int[] XTextView = {2130772093};
        public static final int XTextView_LineStyle = 0;

        public static final int[] Xcolor = {2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
                2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107};
        public static final int Xcolor_bottomColor = 3;
        public static final int Xcolor_bottomSize = 7;
        public static final int Xcolor_leftBottomMargin = 10;

        public static final int Xcolor_leftColor = 0;

        public static final int Xcolor_leftSize = 4;
        public static final int Xcolor_leftTopMargin = 8;
        public static final int Xcolor_rightBottomMargin = 11;

        public static final int Xcolor_rightColor = 1;
        public static final int Xcolor_rightHeight = 12;
        public static final int Xcolor_rightSize = 5;
        public static final int Xcolor_rightTopMargin = 9;
        public static final int Xcolor_topColor = 2;
        public static final int Xcolor_topMarginLeft = 13;
        public static final int Xcolor_topSize = 6;

        public static final int[] inline = {2130772108, 2130772109};
        public static final int inline_lines = 0;
        public static final int inline_padding = 1;

        public static final int[] line_padding = {2130772110, 2130772111};
        public static final int line_padding_paddingLeft = 0;
        public static final int line_padding_paddingRight = 1;
        /**
         * Attributes for PickerView
         *
         * @attr ref R.styleable#pickerview_pickerview_dividerColor
         * @attr ref R.styleable#pickerview_pickerview_gravity
         * @attr ref
         *       R.styleable#pickerview_pickerview_textColorCenter
         * @attr ref
         *       R.styleable#pickerview_pickerview_textColorOut
         * @attr ref R.styleable#pickerview_pickerview_textSize
         */
        public static final int[] pickerview = {2130772112, 2130772113, 2130772114, 2130772115, 2130772116};
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#pickerview_dividerColor} attribute's value can
         * be found in the {@link #pickerview} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:pickerview_dividerColor
         */
        public static final int pickerview_pickerview_dividerColor = 4;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#pickerview_gravity} attribute's value can be
         * found in the {@link #pickerview} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:pickerview_gravity
         */
        public static final int pickerview_pickerview_gravity = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#pickerview_textColorCenter} attribute's value
         * can be found in the {@link #pickerview} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:pickerview_textColorCenter
         */
        public static final int pickerview_pickerview_textColorCenter = 3;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#pickerview_textColorOut} attribute's value can
         * be found in the {@link #pickerview} array.
         *
         * @attr
         *       name
         *       com.milanix.paotui.customer:pickerview_textColorOut
         */
        public static final int pickerview_pickerview_textColorOut = 2;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link R.attr#pickerview_textSize} attribute's value can be
         * found in the {@link #pickerview} array.
         *
         * @attr
         *       name com.milanix.paotui.customer:pickerview_textSize
         */
        public static final int pickerview_pickerview_textSize = 1;


        public static final int[] recomment_type = {2130772117};
        public static final int recomment_type_comment_type = 0;

        public static final int[] ucrop_UCropView = {2130772118, 2130772119, 2130772120, 2130772121, 2130772122,
                2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130};
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 4;
        public static final int ucrop_UCropView_ucrop_frame_color = 11;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 10;
        public static final int ucrop_UCropView_ucrop_grid_color = 6;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 8;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 3;
        public static final int ucrop_UCropView_ucrop_show_frame = 12;
        public static final int ucrop_UCropView_ucrop_show_grid = 9;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 2;

        public static final int[] windows = {2130772131, 2130772132, 2130772133, 2130772134, 2130772135};
        public static final int windows_rightHitTextColor = 1;

        public static final int windows_thumb = 0;
        public static final int windows_thumb_height = 3;
        public static final int windows_thumb_right = 4;
        public static final int windows_thumb_width = 2;
        public static final int[] xhead = {2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141};
        public static final int xhead_fbigTitle = 5;

        public static final int xhead_fviewHeight = 4;

        public static final int xhead_left_icon = 2;

        public static final int xhead_right_icon = 1;

        public static final int xhead_title = 3;

        public static final int xhead_type = 0;


    }

    public static final class xml {
        public static final int bdp_update_filepaths = 0x7f050000;
        public static final int ysf_provider = 0x7f050001;
    }

    public static final class layout {
		/**
		 * 关于
		 */
		public static final int activity_about = 0x7f030000;
		/**
		 * 账户明细
		 */
		public static final int activity_account_detial = 0x7f030001;
		/**
		 * 地址选择
		 */
		public static final int activity_addr_select = 0x7f030002;
		/**
		 * 绑定
		 */
		public static final int activity_bind_thirdlogin = 0x7f030003;
		/**
		 * 取消订单
		 */
		public static final int activity_cancelorder = 0x7f030004;
		/**
		 * 更换手机号界面
		 */
		public static final int activity_changephone = 0x7f030005;
		public static final int activity_choose_repair_content = 0x7f030006;
		public static final int activity_cmb_pay = 0x7f030007;
		/**
		 * 评论并打赏
		 */
		public static final int activity_comment_reward = 0x7f030008;
		/**
		 * 常用地址填写
		 */
		public static final int activity_common_address = 0x7f030009;
		public static final int activity_company_info = 0x7f03000a;
		/**
		 * 优惠券页面
		 */
		public static final int activity_coupon = 0x7f03000b;
		/**
		 * 客户中心
		 */
		public static final int activity_cuser_center = 0x7f03000c;
		public static final int activity_cuser_center_item = 0x7f03000d;
		/**
		 * 版本更新提示框
		 */
		public static final int activity_dialog_update = 0x7f03000e;
		/**
		 * 编辑个人资料
		 */
		public static final int activity_edit_personal = 0x7f03000f;
		public static final int activity_edit_personal2 = 0x7f030010;
		public static final int activity_entername = 0x7f030011;
		/**
		 * 咨询聊天界面
		 */
		public static final int activity_feedback_chat = 0x7f030012;
		public static final int activity_feedback_chat_new = 0x7f030013;
		/**
		 * 咨询 订单分类界面
		 */
		public static final int activity_feedback_classify = 0x7f030014;
		public static final int activity_feedback_classify_new = 0x7f030015;
		public static final int activity_feedback_detail = 0x7f030016;
		/**
		 * 选择要咨询的订单列表界面
		 */
		public static final int activity_feedback_order = 0x7f030017;
		/**
		 * 意见反馈界面
		 */
		public static final int activity_feedback_page = 0x7f030018;
		public static final int activity_feedback_qiyu = 0x7f030019;
		public static final int activity_feedbackpage_new = 0x7f03001a;
		public static final int activity_feedbck_detail_new = 0x7f03001b;
		public static final int activity_guide_new = 0x7f03001c;
		public static final int activity_hangzhou = 0x7f03001d;
		/**
		 * 邀请分享
		 */
		public static final int activity_invite_share = 0x7f03001e;
		public static final int activity_login2 = 0x7f03001f;
		/**
		 * 主页
		 */
		public static final int activity_mainslid = 0x7f030020;
		public static final int activity_more_service = 0x7f030021;
		public static final int activity_my_order_detial = 0x7f030022;
		public static final int activity_myaddress = 0x7f030023;
		/**
		 * activity myorder
		 */
		public static final int activity_myorder = 0x7f030024;
		public static final int activity_new = 0x7f030025;
		public static final int activity_new_first = 0x7f030026;
		/**
		 * 价格与金额详情
		 */
		public static final int activity_new_price_detail = 0x7f030027;
		public static final int activity_newaddr = 0x7f030028;
		/**
		 * 消息中心
		 */
		public static final int activity_notice_list = 0x7f030029;
		public static final int activity_office_info = 0x7f03002a;
		public static final int activity_online_new = 0x7f03002b;
		/**
		 * 订单聊天列表界面
		 */
		public static final int activity_order_chat = 0x7f03002c;
		public static final int activity_order_confirm = 0x7f03002d;
		public static final int activity_orderdetial_single = 0x7f03002e;
		/**
		 * 个人信息界面
		 */
		public static final int activity_personinfo = 0x7f03002f;
		/**
		 * 添加联系人
		 */
		public static final int activity_phone_relation_addre = 0x7f030030;
		public static final int activity_photopreview = 0x7f030031;
    
        public static final int activity_photoselector=0x7f030032;
		public static final int activity_pricedetail=0x7f030033;
		public static final int activity_queue_addinfo=0x7f030034;
		public static final int activity_recharge=0x7f030035;
		public static final int activity_register=0x7f030036;
		public static final int activity_repair=0x7f030037;
		public static final int activity_scaleview=0x7f030038;
		public static final int activity_scan_zxing=0x7f030039;
		public static final int activity_search_myorder=0x7f03003a;
		public static final int activity_select_address=0x7f03003b;
		public static final int activity_select_address_search=0x7f03003c;
		public static final int activity_select_address_select=0x7f03003d;
		public static final int activity_select_addressbook=0x7f03003e;
		public static final int activity_seller_add_order=0x7f03003f;
		public static final int activity_seller_addorder_item=0x7f030040;
		public static final int activity_seller_edit_order=0x7f030041;
		public static final int activity_send_red_packet=0x7f030042;
		public static final int activity_senderlist=0x7f030043;
		public static final int activity_setting=0x7f030044;
		public static final int activity_setting_new=0x7f030045;
		public static final int activity_shop=0x7f030046;
		public static final int activity_splash=0x7f030047;
		public static final int activity_submit_code=0x7f030048;
		public static final int activity_teach=0x7f030049;
		public static final int activity_third_auth=0x7f03004a;
		public static final int activity_ucrop=0x7f03004b;
		public static final int activity_uman_info=0x7f03004c;
		public static final int activity_unpay=0x7f03004d;
		public static final int activity_usr_pop=0x7f03004e;
		public static final int activity_uute_mai_business=0x7f03004f;
		public static final int activity_uute_mai_shopping=0x7f030050;
		public static final int activity_verifiphone=0x7f030051;
		public static final int activtiy_conversationlist=0x7f030052;

		public static final int add_pricedetail_item=0x7f030053;
		public static final int addorder_gradient_bg=0x7f030054;
		public static final int addorder_tips_layout=0x7f030055;
		public static final int addressbook_activity=0x7f030056;
		public static final int adressbook_content=0x7f030057;
		public static final int bdp_update_activity_confirm_update=0x7f030058;
		public static final int bdp_update_dialog_confirm_as=0x7f030059;
		public static final int bdp_update_dialog_warnning=0x7f03005a;
		public static final int busineee_item=0x7f03005b;
		public static final int business_guide_activity=0x7f03005c;
		public static final int bussiness_activity_apply_ticket=0x7f03005d;
		public static final int bussiness_activity_apply_ticket_off=0x7f03005e;
		public static final int bussiness_activity_apply_ticket_on=0x7f03005f;
		public static final int bussiness_activity_managelist=0x7f030060;
		public static final int bussiness_activity_setdepartment=0x7f030061;
		public static final int bussiness_activity_submit_ticket_info=0x7f030062;
		public static final int bussiness_activity_ticketrecord=0x7f030063;
		public static final int bussiness_activity_ticketrecord_detial=0x7f030064;
		public static final int bussiness_activity_userule=0x7f030065;
		public static final int bussiness_bottom_btn=0x7f030066;
		public static final int bussiness_choose_depart_pag_item=0x7f030067;
		public static final int bussiness_choose_department_activity=0x7f030068;
		public static final int bussiness_common_title=0x7f030069;
		public static final int bussiness_dialog_add_person=0x7f03006a;
		public static final int bussiness_dialog_add_person_success=0x7f03006b;
		public static final int bussiness_dialog_makesure=0x7f03006c;
		public static final int bussiness_dialog_submitinfo=0x7f03006d;
		public static final int bussiness_include_sure_cancel=0x7f03006e;
		public static final int bussiness_item_days=0x7f03006f;
		public static final int bussiness_item_department=0x7f030070;
		public static final int bussiness_manage_item_child=0x7f030071;
		public static final int bussiness_manage_item_parent=0x7f030072;
		public static final int bussiness_manage_pg_top=0x7f030073;
		public static final int bussiness_record_listitem=0x7f030074;
		public static final int bussiness_record_listitem_detial=0x7f030075;
		public static final int bussiness_record_listitem_empty=0x7f030076;
		public static final int bussiness_rule_list_item=0x7f030077;
		public static final int bussiness_ticket_include_info=0x7f030078;
		public static final int bussiness_ticket_include_introduct=0x7f030079;
		public static final int buy_more_details_panel=0x7f03007a;
		public static final int cancel_comment_test=0x7f03007b;
		public static final int cancel_reason_item=0x7f03007c;
		public static final int comment_item=0x7f03007d;
		public static final int common_addr_empty_item=0x7f03007e;
		public static final int coupon2=0x7f03007f;
		public static final int dialog_adbar=0x7f030080;
		public static final int dialog_add_phone=0x7f030081;
		public static final int dialog_add_timezone=0x7f030082;
		public static final int dialog_addcomment=0x7f030083;
		public static final int dialog_addprice_tips=0x7f030084;
		public static final int dialog_addsafe=0x7f030085;
		public static final int dialog_choosesex=0x7f030086;
		public static final int dialog_clipboard_tips=0x7f030087;
		public static final int dialog_collection=0x7f030088;
		public static final int dialog_common=0x7f030089;
		public static final int dialog_common_image=0x7f03008a;
		public static final int dialog_comon_addr=0x7f03008b;
		public static final int dialog_coupon=0x7f03008c;
		public static final int dialog_enter_text=0x7f03008d;
		public static final int dialog_enter_things=0x7f03008e;
		public static final int dialog_freeofpayment=0x7f03008f;
		public static final int dialog_fshare=0x7f030090;
		public static final int dialog_goodsweight=0x7f030091;
		public static final int dialog_goodsweight_item=0x7f030092;
		public static final int dialog_import_goods_money=0x7f030093;
		public static final int dialog_insurance=0x7f030094;
		public static final int dialog_insurance_item=0x7f030095;
		public static final int dialog_invte_share_qr=0x7f030096;
		public static final int dialog_keyboard=0x7f030097;
		public static final int dialog_main_coupon=0x7f030098;
		public static final int dialog_order_trace_detail=0x7f030099;
		public static final int dialog_pay_collections=0x7f03009a;
		public static final int dialog_queue_addtime_success=0x7f03009b;
		public static final int dialog_recharge=0x7f03009c;
		public static final int dialog_recharge_pay=0x7f03009d;
		public static final int dialog_recommend=0x7f03009e;
		public static final int dialog_redpack_new=0x7f03009f;
		public static final int dialog_redpacket_showorder=0x7f0300a0;
		public static final int dialog_safe_money=0x7f0300a1;
		public static final int dialog_saveimg=0x7f0300a2;
		public static final int dialog_select_file=0x7f0300a3;
		public static final int dialog_select_rule_time=0x7f0300a4;
		public static final int dialog_select_service_type=0x7f0300a5;
		public static final int dialog_seller_paysuccess=0x7f0300a6;
		public static final int dialog_success_grab=0x7f0300a7;
		public static final int dialog_takephoto=0x7f0300a8;
		public static final int dialog_timezone=0x7f0300a9;
		public static final int dialog_timezone_new=0x7f0300aa;
		public static final int dialog_transport=0x7f0300ab;
		public static final int dialog_transport_item=0x7f0300ac;
		public static final int dialog_uu_red_packet=0x7f0300ad;
		public static final int dialog_uu_temai_activitys=0x7f0300ae;
		public static final int dialog_uuhouse_tips=0x7f0300af;
		public static final int dialog_webview=0x7f0300b0;
		public static final int dialog_webview_with_button=0x7f0300b1;
		public static final int dialog_z_timezone=0x7f0300b2;
		public static final int dialog_z_timezone_new=0x7f0300b3;
		public static final int driver_adapter=0x7f0300b4;
		public static final int driver_icon_im=0x7f0300b5;
		public static final int driver_more_function=0x7f0300b6;
		public static final int driver_nocollect=0x7f0300b7;
		public static final int driver_screen=0x7f0300b8;
		public static final int feedback_child_item_new=0x7f0300b9;
		public static final int feedback_include_bottom=0x7f0300ba;
		public static final int feedback_more_item=0x7f0300bb;
		public static final int feedback_more_title=0x7f0300bc;
		public static final int feedback_mult_view=0x7f0300bd;
		public static final int feedback_order_header=0x7f0300be;
		public static final int feedback_order_item_view=0x7f0300bf;
		public static final int feedback_order_list_item=0x7f0300c0;
		public static final int feedback_parent_item=0x7f0300c1;
		public static final int feedback_popwindow=0x7f0300c2;
		public static final int feedback_single_view=0x7f0300c3;
		public static final int feedback_top_item=0x7f0300c4;
		public static final int feedback_top_view=0x7f0300c5;
		public static final int fgb_activity_order_confirm=0x7f0300c6;
		public static final int fgb_activity_search_stores=0x7f0300c7;
		public static final int fgb_area_select_item=0x7f0300c8;
		public static final int fgb_area_selection_pop=0x7f0300c9;
		public static final int fgb_buy_tiptext=0x7f0300ca;
		public static final int fgb_buy_type_include=0x7f0300cb;
		public static final int fgb_dot=0x7f0300cc;
		public static final int fgb_fragment_buy_addinfo=0x7f0300cd;
		public static final int fgb_fragment_sendaddr=0x7f0300ce;
		public static final int fgb_hot_item=0x7f0300cf;
		public static final int fgb_list_item_collect_address_0=0x7f0300d0;
		public static final int fgb_main_menu_pager_item=0x7f0300d1;
		public static final int fgb_main_pager_layout=0x7f0300d2;
		public static final int fgb_office_goodtype_item_new=0x7f0300d3;
		public static final int fgb_phone_addr_buy=0x7f0300d4;
		public static final int fgb_phone_addr_get=0x7f0300d5;
		public static final int fgb_phone_addr_send=0x7f0300d6;
		public static final int fgb_quick_operations_item=0x7f0300d7;
		public static final int fgb_quick_operations_item_buy=0x7f0300d8;
		public static final int fgb_quick_operations_item_common=0x7f0300d9;
		public static final int fgb_quick_operations_item_sq=0x7f0300da;
		public static final int fgb_quick_operations_item_uman=0x7f0300db;
		public static final int fgb_quick_operations_item_uu_car=0x7f0300dc;
		public static final int fgb_quick_operations_item_uu_help=0x7f0300dd;
		public static final int fgb_quickentryview_top=0x7f0300de;
		public static final int fgb_share_list=0x7f0300df;
		public static final int fgb_view_orderquickentry_item=0x7f0300e0;
		public static final int fhistory_listview=0x7f0300e1;
		public static final int finals_chat_quick_item=0x7f0300e2;
		public static final int finals_fshare=0x7f0300e3;
		public static final int finals_head_v1=0x7f0300e4;
		public static final int finals_head_v2=0x7f0300e5;
		public static final int finals_head_v3=0x7f0300e6;
		public static final int finals_head_v4=0x7f0300e7;
		public static final int finals_head_v5=0x7f0300e8;
		public static final int finals_head_v6=0x7f0300e9;
		public static final int finals_head_v7=0x7f0300ea;
		public static final int finalschat_activity_jmessage_login=0x7f0300eb;
		public static final int finalschat_activity_map=0x7f0300ec;
		public static final int finalschat_dialog_progress_wait=0x7f0300ed;
		public static final int finalschat_gridview_item_emoji=0x7f0300ee;
		public static final int finalschat_group_chat=0x7f0300ef;
		public static final int finalschat_group_chat2=0x7f0300f0;
		public static final int finalschat_include_chat_panel=0x7f0300f1;
		public static final int finalschat_include_input_edit=0x7f0300f2;
		public static final int finalschat_item_address=0x7f0300f3;
		public static final int finalschat_item_img_left=0x7f0300f4;
		public static final int finalschat_item_img_right=0x7f0300f5;
		public static final int finalschat_item_loc_left=0x7f0300f6;
		public static final int finalschat_item_loc_right=0x7f0300f7;
		public static final int finalschat_item_plugin_panel=0x7f0300f8;
		public static final int finalschat_item_red_left=0x7f0300f9;
		public static final int finalschat_item_red_right=0x7f0300fa;
		public static final int finalschat_item_text=0x7f0300fb;
		public static final int finalschat_item_text_left=0x7f0300fc;
		public static final int finalschat_item_text_left2=0x7f0300fd;
		public static final int finalschat_item_text_right=0x7f0300fe;
		public static final int finalschat_item_text_right2=0x7f0300ff;
		public static final int finalschat_item_voice_left=0x7f030100;
		public static final int finalschat_item_voice_right=0x7f030101;
		public static final int finalschat_viewpager_emoji_item=0x7f030102;
		public static final int first_index_fshare=0x7f030103;
		public static final int fragment_audited=0x7f030104;
		public static final int fragment_auditing=0x7f030105;
		public static final int fragment_binded=0x7f030106;
		public static final int fragment_buy=0x7f030107;
		public static final int fragment_comment=0x7f030108;
		public static final int fragment_comment_item=0x7f030109;
		public static final int fragment_comment_popupwindow=0x7f03010a;
		public static final int fragment_get=0x7f03010b;
		public static final int fragment_ordercaneled=0x7f03010c;
		public static final int fragment_ordertrace=0x7f03010d;
		public static final int fragment_price_panel=0x7f03010e;
		public static final int fragment_queue=0x7f03010f;
		public static final int fragment_queue_addinfo=0x7f030110;
		public static final int fragment_register=0x7f030111;
		public static final int fragment_repair_phone_addinfo=0x7f030112;
		public static final int fragment_reward=0x7f030113;
		public static final int fragment_reward_item=0x7f030114;
		public static final int fragment_select_from_map=0x7f030115;
		public static final int fragment_select_search=0x7f030116;
		public static final int fragment_send=0x7f030117;
		public static final int fragment_send_red_packet=0x7f030118;
		public static final int fragment_unbind=0x7f030119;
		public static final int fragment_unknown=0x7f03011a;
		public static final int fragment_uu_help=0x7f03011b;
		public static final int fragment_uu_help_addinfo=0x7f03011c;
		public static final int fragment_uu_special_addinfo=0x7f03011d;
		public static final int fragment_waiting=0x7f03011e;
		public static final int historyempty=0x7f03011f;
		public static final int icon_share=0x7f030120;
		public static final int include_account=0x7f030121;
		public static final int include_add_order_refresh=0x7f030122;
		public static final int include_appointment_time_layout=0x7f030123;
		public static final int include_big_title=0x7f030124;
		public static final int include_chat_content=0x7f030125;
		public static final int include_contacts_person_panel=0x7f030126;
		public static final int include_cost_view_layout=0x7f030127;
		public static final int include_dash_title=0x7f030128;
		public static final int include_dialog_right_icon=0x7f030129;
		public static final int include_dialog_sure_btn=0x7f03012a;
		public static final int include_dialog_titlebar=0x7f03012b;
		public static final int include_error404=0x7f03012c;
		public static final int include_feedback_more_title=0x7f03012d;
		public static final int include_finalschat_title=0x7f03012e;
		public static final int include_finalschat_title2=0x7f03012f;
		public static final int include_goods_weight_layout=0x7f030130;
		public static final int include_goodtype_layout=0x7f030131;
		public static final int include_home_location=0x7f030132;
		public static final int include_home_office_address=0x7f030133;
		public static final int include_home_top=0x7f030134;
		public static final int include_multiorder_address=0x7f030135;
		public static final int include_net_error=0x7f030136;
		public static final int include_notes_layout=0x7f030137;
		public static final int include_order_detial=0x7f030138;
		public static final int include_order_detial2=0x7f030139;
		public static final int include_order_detial3=0x7f03013a;
		public static final int include_order_type_and_name=0x7f03013b;
		public static final int include_other_condition_buy=0x7f03013c;
		public static final int include_other_condition_layout=0x7f03013d;
		public static final int include_pickerview_topbar=0x7f03013e;
		public static final int include_queue_address=0x7f03013f;
		public static final int include_queue_contact_phone=0x7f030140;
		public static final int include_queue_special_quire=0x7f030141;
		public static final int include_queue_time=0x7f030142;
		public static final int include_queue_time_length=0x7f030143;
		public static final int include_queue_type=0x7f030144;
		public static final int include_repair_phone_type=0x7f030145;
		public static final int include_runningman_head=0x7f030146;
		public static final int include_search=0x7f030147;
		public static final int include_select_time_topbar=0x7f030148;
		public static final int include_time_dialog_titlebar=0x7f030149;
		public static final int include_time_sure=0x7f03014a;
		public static final int include_transport_tools_layout=0x7f03014b;
		public static final int include_uman_switch_dot=0x7f03014c;
		public static final int include_uu_help_add_money_layout=0x7f03014d;
		public static final int include_uu_help_address=0x7f03014e;
		public static final int include_uu_help_contact_phone=0x7f03014f;
		public static final int include_uu_help_note_layout=0x7f030150;
		public static final int include_uu_help_speical_quire=0x7f030151;
		public static final int include_uu_help_time=0x7f030152;
		public static final int include_uu_special_add_money_layout=0x7f030153;
		public static final int include_uu_special_address_layout=0x7f030154;
		public static final int include_uu_special_contacts_phone_layout=0x7f030155;
		public static final int include_uu_special_note_layout=0x7f030156;
		public static final int include_uu_special_time_layout=0x7f030157;
		public static final int include_uu_special_type_layout=0x7f030158;
		public static final int include_voice_note_layout=0x7f030159;
		public static final int include_waiting_top_layout=0x7f03015a;
		public static final int item_activity_empty=0x7f03015b;
		public static final int item_citylist=0x7f03015c;
		public static final int item_collect=0x7f03015d;
		public static final int item_common_adress_list=0x7f03015e;
		public static final int item_conversationlist=0x7f03015f;
		public static final int item_feedback_top=0x7f030160;
		public static final int item_home_order_type=0x7f030161;
		public static final int item_invite_list=0x7f030162;
		public static final int item_invite_share_icon=0x7f030163;
		public static final int item_list_empty=0x7f030164;
		public static final int item_list_history=0x7f030165;
		public static final int item_listview=0x7f030166;
		public static final int item_lv_edit_personal=0x7f030167;
		public static final int item_lv_phone_relation=0x7f030168;
		public static final int item_main_coupon_list=0x7f030169;
		public static final int item_mainslid_meun_active=0x7f03016a;
		public static final int item_my_coupon=0x7f03016b;
		public static final int item_new_price_detail=0x7f03016c;
		public static final int item_no_coupon=0x7f03016d;
		public static final int item_no_order_list=0x7f03016e;
		public static final int item_order_notes=0x7f03016f;
		public static final int item_order_trace=0x7f030170;
		public static final int item_red_pack=0x7f030171;
		public static final int item_running_man_state=0x7f030172;
		public static final int item_search_address=0x7f030173;
		public static final int item_search_place=0x7f030174;
		public static final int item_search_stores=0x7f030175;
		public static final int item_service_type=0x7f030176;
		public static final int item_shop_addr=0x7f030177;
		public static final int item_sildmenu_ll=0x7f030178;
		public static final int item_slide_linear=0x7f030179;
		public static final int item_specifi_view=0x7f03017a;
		public static final int item_umeng_grid=0x7f03017b;
		public static final int item_verticali=0x7f03017c;
		public static final int item_view_order=0x7f03017d;
		public static final int jpush_popwin_layout=0x7f03017e;
		public static final int jpush_webview_layout=0x7f03017f;
		public static final int layout_album=0x7f030180;
		public static final int layout_basedialog=0x7f030181;
		public static final int layout_basepickerview=0x7f030182;
		public static final int layout_photoitem=0x7f030183;
		public static final int list_item=0x7f030184;
		public static final int list_item_clear=0x7f030185;
		public static final int list_item_coupon_0508=0x7f030186;
		public static final int list_item_coupon_0508_item=0x7f030187;
		public static final int list_item_fav_empty=0x7f030188;
		public static final int list_item_feedback_left_new=0x7f030189;
		public static final int list_item_feedback_right_new=0x7f03018a;
		public static final int list_item_history=0x7f03018b;
		public static final int list_item_history_empty=0x7f03018c;
		public static final int list_item_poi_empty=0x7f03018d;
		public static final int list_item_slingle_way_item=0x7f03018e;
		public static final int list_item_slingle_way_top=0x7f03018f;
		public static final int list_myaddress_empty_item=0x7f030190;
		public static final int list_myaddress_item=0x7f030191;
		public static final int list_myaddress_item_collect=0x7f030192;
		public static final int list_no_search_result=0x7f030193;
		public static final int list_noreason=0x7f030194;
		public static final int listitem_clipboard=0x7f030195;
		public static final int listview_footer=0x7f030196;
		public static final int listview_header=0x7f030197;
		public static final int listview_history_and_fav=0x7f030198;
		public static final int main_arrow_head_layout=0x7f030199;
		public static final int mainslid_fragment_home_new=0x7f03019a;
		public static final int mapview_layout=0x7f03019b;
		public static final int more_panel=0x7f03019c;
		public static final int my_address_collect_txt_item=0x7f03019d;
		public static final int my_orderlist=0x7f03019e;
		public static final int my_sildingmenu=0x7f03019f;
		public static final int my_sildingmenu_scoll=0x7f0301a0;
		public static final int my_sildingmenu_userinfo=0x7f0301a1;
		public static final int mydriver_manager=0x7f0301a2;
		public static final int myordermanager=0x7f0301a3;
		public static final int no_contacts=0x7f0301a4;
		public static final int office_account_panel=0x7f0301a5;
		public static final int office_addr_panel=0x7f0301a6;
		public static final int office_appointment_time_panel=0x7f0301a7;
		public static final int office_cost_view_panel=0x7f0301a8;
		public static final int office_goods_weight_panel=0x7f0301a9;
		public static final int office_more_details_panel=0x7f0301aa;
		public static final int office_more_panel=0x7f0301ab;
		public static final int office_notes_panel=0x7f0301ac;
		public static final int office_num_panel=0x7f0301ad;
		public static final int office_other_condition_panel=0x7f0301ae;
		public static final int office_transport_tools_panel=0x7f0301af;
		public static final int old_addorder_tips_layout=0x7f0301b0;
		public static final int order_confirm_method_item=0x7f0301b1;
		public static final int order_confirm_new=0x7f0301b2;
		public static final int order_list_bottom_function=0x7f0301b3;
		public static final int order_list_bottom_view=0x7f0301b4;
		public static final int order_sure_layout=0x7f0301b5;
		public static final int ordermanage_item=0x7f0301b6;
		public static final int pay_collections_adapter=0x7f0301b7;
		public static final int payment_collection=0x7f0301b8;
		public static final int pickerview_options=0x7f0301b9;
		public static final int pickerview_time=0x7f0301ba;
		public static final int plus_with_reduce_num=0x7f0301bb;
		public static final int plus_with_reduce_num_item=0x7f0301bc;
		public static final int popup_speech=0x7f0301bd;
		public static final int popuwindow_recommond=0x7f0301be;
		public static final int popwindow_goodtype_tips=0x7f0301bf;
		public static final int popwindow_phone_relation_addr=0x7f0301c0;
		public static final int pricedetail_item=0x7f0301c1;
		public static final int pull_to_refresh_header_anim=0x7f0301c2;
		public static final int pull_to_refresh_header_horizontal=0x7f0301c3;
		public static final int pull_to_refresh_header_vertical=0x7f0301c4;
		public static final int pull_to_refresh_header_vertical1=0x7f0301c5;
		public static final int pull_to_refresh_header_vertical2=0x7f0301c6;
		public static final int quick_answer_panel=0x7f0301c7;
		public static final int recharge_item=0x7f0301c8;
    

		public static final int repair_group_view = 0x7f0301c9;
		public static final int repair_item_view = 0x7f0301ca;
		public static final int repair_list_bottom_editview = 0x7f0301cb;
		public static final int repair_phone_typeview = 0x7f0301cc;
		public static final int running_man_anim = 0x7f0301cd;
		public static final int runnningman_pop = 0x7f0301ce;
		public static final int safe_money_adapter = 0x7f0301cf;
		public static final int screenshot_share_bottom_layout = 0x7f0301d0;
		public static final int screenshot_share_top_layout = 0x7f0301d1;
		public static final int search_phone_history = 0x7f0301d2;
		public static final int search_phone_item = 0x7f0301d3;
		public static final int seller_add_addr_shop_item = 0x7f0301d4;
		public static final int seller_address = 0x7f0301d5;
		public static final int seller_order_item = 0x7f0301d6;
		public static final int seller_order_noshop = 0x7f0301d7;
		public static final int seller_order_oneshop = 0x7f0301d8;
		public static final int seller_register = 0x7f0301d9;
		public static final int send_get_more_details_panel = 0x7f0301da;
		public static final int server_problem_item = 0x7f0301db;
		public static final int share_list = 0x7f0301dc;
		public static final int shareaddressbook_activity = 0x7f0301dd;
		public static final int sharelist_item = 0x7f0301de;
		public static final int slid_item_self = 0x7f0301df;
		public static final int speech_recognizer = 0x7f0301e0;
		public static final int ticket_content_item = 0x7f0301e1;
		public static final int top_content_view = 0x7f0301e2;
		public static final int ucrop_view = 0x7f0301e3;
		public static final int uman_account_panel = 0x7f0301e4;
		public static final int uman_addr_panel = 0x7f0301e5;
		public static final int uman_appointment_time_panel = 0x7f0301e6;
		public static final int uman_cost_view_panel = 0x7f0301e7;
		public static final int uman_goods_weight_panel = 0x7f0301e8;
		public static final int uman_more_details_panel = 0x7f0301e9;
		public static final int uman_more_panel = 0x7f0301ea;
		public static final int uman_notes_panel = 0x7f0301eb;
		public static final int uman_num_panel = 0x7f0301ec;
		public static final int uman_other_condition_panel = 0x7f0301ed;
		public static final int uman_transport_tools_panel = 0x7f0301ee;
		public static final int umeng_share_dialog = 0x7f0301ef;
		public static final int umeng_socialize_oauth_dialog = 0x7f0301f0;
		public static final int umeng_socialize_share = 0x7f0301f1;
		public static final int uu_temai_activitys_view1 = 0x7f0301f2;
		public static final int uu_temai_activitys_view2 = 0x7f0301f3;
		public static final int uu_temai_business_item = 0x7f0301f4;
		public static final int uu_temai_detail_bottom = 0x7f0301f5;
		public static final int uu_temai_no_busi = 0x7f0301f6;
		public static final int uu_temai_select_goods_dialog = 0x7f0301f7;
		public static final int uu_temai_shop_deleta_title = 0x7f0301f8;
		public static final int uu_temai_shopping_details = 0x7f0301f9;
		public static final int uu_temai_shopping_left_listview_item = 0x7f0301fa;
		public static final int uu_temai_shopping_right_listview_item = 0x7f0301fb;
		public static final int uu_temai_specifi_view = 0x7f0301fc;
		public static final int view_adddorder_note_panel = 0x7f0301fd;
		public static final int view_addorder_addmoney_panel = 0x7f0301fe;
		public static final int view_addorder_bottom_empty_panel = 0x7f0301ff;
		public static final int view_addorder_buy_addr_panel = 0x7f030200;
		public static final int view_addorder_buy_note_panel = 0x7f030201;
		public static final int view_addorder_coupon_panel = 0x7f030202;
		public static final int view_addorder_goodsmoney_panel = 0x7f030203;
		public static final int view_addorder_goodstype_panel = 0x7f030204;
		public static final int view_addorder_queue_addr_panel = 0x7f030205;
		public static final int view_addorder_send_addr_panel = 0x7f030206;
		public static final int view_addorder_service_panel = 0x7f030207;
		public static final int view_addorder_servicemoney_panel = 0x7f030208;
		public static final int view_addorder_time_panel = 0x7f030209;
		public static final int view_addr_buy = 0x7f03020a;
		public static final int view_arround_item = 0x7f03020b;
		public static final int view_camera = 0x7f03020c;
		public static final int view_choose_opening_timer = 0x7f03020d;
		public static final int view_cost_panel = 0x7f03020e;
		public static final int view_dialog = 0x7f03020f;
		public static final int view_feedback_classify = 0x7f030210;
		public static final int view_feedback_detail = 0x7f030211;
		public static final int view_feedback_top = 0x7f030212;
		public static final int view_goodtype_item = 0x7f030213;
		public static final int view_history_new = 0x7f030214;
		public static final int view_home_ad = 0x7f030215;
		public static final int view_home_btns = 0x7f030216;
		public static final int view_home_buy_addr = 0x7f030217;
		public static final int view_home_menu = 0x7f030218;
		public static final int view_home_send_get_addr = 0x7f030219;
		public static final int view_home_soundman_fail = 0x7f03021a;
		public static final int view_home_soundman_loading = 0x7f03021b;
		public static final int view_home_soundman_new = 0x7f03021c;
		public static final int view_home_soundman_success = 0x7f03021d;
		public static final int view_invite_reward = 0x7f03021e;
		public static final int view_main_slidmenu = 0x7f03021f;
		public static final int view_order_advertisement = 0x7f030220;
		public static final int view_order_requires = 0x7f030221;
		public static final int view_orderfunction = 0x7f030222;
		public static final int view_photopreview = 0x7f030223;
		public static final int view_price_tips_panel = 0x7f030224;
		public static final int view_queue_timelength_panel = 0x7f030225;
		public static final int view_quick_note_close = 0x7f030226;
		public static final int view_red_bag_count = 0x7f030227;
		public static final int view_scroll_notice_item = 0x7f030228;
		public static final int view_select_quick_operation = 0x7f030229;
		public static final int view_server_problem = 0x7f03022a;
		public static final int view_service_item = 0x7f03022b;
		public static final int view_sildingmenu_bottom = 0x7f03022c;
		public static final int view_slide_bottom = 0x7f03022d;
		public static final int view_slide_more_service = 0x7f03022e;
		public static final int view_sound_message = 0x7f03022f;
		public static final int view_tab = 0x7f030230;
		public static final int view_tab_coupon = 0x7f030231;
		public static final int view_timer = 0x7f030232;
		public static final int view_verificodetip = 0x7f030233;
		public static final int view_wait_help_addr = 0x7f030234;
		public static final int vpi_finals_view_tab = 0x7f030235;
		public static final int vpi_finals_view_tab2 = 0x7f030236;
		public static final int xlistview_footer = 0x7f030237;
		public static final int xlistview_header = 0x7f030238;
		public static final int ysf_action_bar_right_picker_preview = 0x7f030239;
		public static final int ysf_action_bar_right_text_menu = 0x7f03023a;
		public static final int ysf_actions_item_layout = 0x7f03023b;
		public static final int ysf_activity_card_popup = 0x7f03023c;
		public static final int ysf_activity_file_download = 0x7f03023d;
		public static final int ysf_activity_leave_message_detail = 0x7f03023e;
		public static final int ysf_activity_url_image_preview_activity = 0x7f03023f;
		public static final int ysf_dialog_base = 0x7f030240;
		public static final int ysf_dialog_category = 0x7f030241;
		public static final int ysf_dialog_category_item = 0x7f030242;
		public static final int ysf_dialog_content_double_btn = 0x7f030243;
		public static final int ysf_dialog_content_item_list_item = 0x7f030244;
		public static final int ysf_dialog_evaluation = 0x7f030245;
		public static final int ysf_dialog_input_evaluation = 0x7f030246;
		public static final int ysf_emoji_item = 0x7f030247;
		public static final int ysf_emoji_layout = 0x7f030248;
		public static final int ysf_evaluation_tag_item = 0x7f030249;
		public static final int ysf_fragment_translate = 0x7f03024a;
		public static final int ysf_include_divider = 0x7f03024b;
		public static final int ysf_listview_refresh = 0x7f03024c;
		public static final int ysf_message_activity = 0x7f03024d;
		public static final int ysf_message_activity_actions_layout = 0x7f03024e;
		public static final int ysf_message_activity_bottom_layout = 0x7f03024f;
		public static final int ysf_message_activity_text_layout = 0x7f030250;
		public static final int ysf_message_fragment = 0x7f030251;
		public static final int ysf_message_item = 0x7f030252;
		public static final int ysf_message_item_action_list = 0x7f030253;
		public static final int ysf_message_item_activity = 0x7f030254;
		public static final int ysf_message_item_audio = 0x7f030255;
		public static final int ysf_message_item_bot_button = 0x7f030256;
		public static final int ysf_message_item_bot_footer = 0x7f030257;
		public static final int ysf_message_item_bot_image = 0x7f030258;
		public static final int ysf_message_item_bot_list = 0x7f030259;
		public static final int ysf_message_item_bot_text = 0x7f03025a;
		public static final int ysf_message_item_card_detail = 0x7f03025b;
		public static final int ysf_message_item_card_image = 0x7f03025c;
		public static final int ysf_message_item_card_layout = 0x7f03025d;
		public static final int ysf_message_item_card_text = 0x7f03025e;
		public static final int ysf_message_item_clickable_item = 0x7f03025f;
		public static final int ysf_message_item_clickable_list = 0x7f030260;
		public static final int ysf_message_item_evaluation = 0x7f030261;
		public static final int ysf_message_item_file = 0x7f030262;
		public static final int ysf_message_item_form_notify = 0x7f030263;
		public static final int ysf_message_item_form_notify_item_image = 0x7f030264;
		public static final int ysf_message_item_form_notify_item_input = 0x7f030265;
		public static final int ysf_message_item_form_notify_item_title = 0x7f030266;
		public static final int ysf_message_item_form_request = 0x7f030267;
		public static final int ysf_message_item_form_request_item_image = 0x7f030268;
		public static final int ysf_message_item_form_request_item_text = 0x7f030269;
		public static final int ysf_message_item_goods = 0x7f03026a;
		public static final int ysf_message_item_goods_inner = 0x7f03026b;
		public static final int ysf_message_item_logistic = 0x7f03026c;
		public static final int ysf_message_item_logistic_item = 0x7f03026d;
		public static final int ysf_message_item_mix = 0x7f03026e;
		public static final int ysf_message_item_notification = 0x7f03026f;
		public static final int ysf_message_item_order_detail = 0x7f030270;
		public static final int ysf_message_item_order_status = 0x7f030271;
		public static final int ysf_message_item_picture = 0x7f030272;
		public static final int ysf_message_item_product = 0x7f030273;
		public static final int ysf_message_item_refund = 0x7f030274;
		public static final int ysf_message_item_robot_evaluation = 0x7f030275;
		public static final int ysf_message_item_separator = 0x7f030276;
		public static final int ysf_message_item_text = 0x7f030277;
		public static final int ysf_message_item_unknown = 0x7f030278;
		public static final int ysf_message_quick_entry_item = 0x7f030279;
		public static final int ysf_message_quick_entry_layout = 0x7f03027a;
		public static final int ysf_new_message_tip_layout = 0x7f03027b;
		public static final int ysf_pick_image_activity = 0x7f03027c;
		public static final int ysf_picker_album_activity = 0x7f03027d;
		public static final int ysf_picker_image_folder_activity = 0x7f03027e;
		public static final int ysf_picker_image_preview_activity = 0x7f03027f;
		public static final int ysf_picker_images_fragment = 0x7f030280;
		public static final int ysf_picker_photo_grid_item = 0x7f030281;
		public static final int ysf_picker_photofolder_item = 0x7f030282;
		public static final int ysf_popup_window_bot_list = 0x7f030283;
		public static final int ysf_popup_window_bot_list_header = 0x7f030284;
		public static final int ysf_popup_window_card_detail = 0x7f030285;
		public static final int ysf_popup_window_card_detail_group = 0x7f030286;
		public static final int ysf_popup_window_card_detail_item = 0x7f030287;
		public static final int ysf_popup_window_form = 0x7f030288;
		public static final int ysf_preview_image_from_camera_activity = 0x7f030289;
		public static final int ysf_preview_image_layout_multi_touch = 0x7f03028a;
		public static final int ysf_progress_dialog = 0x7f03028b;
		public static final int ysf_ptr_footer = 0x7f03028c;
		public static final int ysf_ptr_header = 0x7f03028d;
		public static final int ysf_screen_lock_layout = 0x7f03028e;
		public static final int ysf_service_action_menu_item = 0x7f03028f;
		public static final int ysf_service_action_menu_item_folded = 0x7f030290;
		public static final int ysf_title_bar = 0x7f030291;
		public static final int ysf_title_bar_center = 0x7f030292;
		public static final int ysf_url_image_preview_item = 0x7f030293;
		public static final int ysf_view_holder_card = 0x7f030294;
		public static final int ysf_view_holder_faq_list = 0x7f030295;
		public static final int ysf_view_holder_order_list_goods = 0x7f030296;
		public static final int ysf_view_holder_order_list_order_header = 0x7f030297;
		public static final int ysf_watch_media_download_progress_layout = 0x7f030298;
		public static final int ysf_watch_picture_activity = 0x7f030299;
    }

    public static final class string {
		public static final int addr_note_hint = 0x7f0d0000;
		public static final int always_run = 0x7f0d0001;
		public static final int always_wait = 0x7f0d0002;
		public static final int app_name = 0x7f0d0003;
		/**
		 * 设备没有网络连接,请检查网络设置...
		 */
		public static final int app_nonetwork = 0x7f0d0004;
		public static final int back = 0x7f0d0005;
		public static final int bdp_update_action_install = 0x7f0d0006;
		public static final int bdp_update_action_update = 0x7f0d0007;
		public static final int bdp_update_action_update_by_as = 0x7f0d0008;
		public static final int bdp_update_as_action_cancel = 0x7f0d0009;
		public static final int bdp_update_as_action_install = 0x7f0d000a;
		public static final int bdp_update_as_download_complete = 0x7f0d000b;
		public static final int bdp_update_as_install_tip = 0x7f0d000c;
		public static final int bdp_update_as_notify_tip = 0x7f0d000d;
		public static final int bdp_update_as_notify_title = 0x7f0d000e;
		public static final int bdp_update_download_complete = 0x7f0d000f;
		public static final int bdp_update_download_main_tip = 0x7f0d0010;
		public static final int bdp_update_ignore = 0x7f0d0011;
		public static final int bdp_update_install_file_not_exist = 0x7f0d0012;
		public static final int bdp_update_install_main_tip = 0x7f0d0013;
		public static final int bdp_update_minor_tip = 0x7f0d0014;
		public static final int bdp_update_new_download = 0x7f0d0015;
		public static final int bdp_update_no_wifi_confirm_continue = 0x7f0d0016;
		public static final int bdp_update_no_wifi_confirm_stop = 0x7f0d0017;
		public static final int bdp_update_no_wifi_confirm_tip = 0x7f0d0018;
		public static final int bdp_update_request_net_error = 0x7f0d0019;
		public static final int bdp_update_tip_waiting = 0x7f0d001a;
		public static final int bdp_update_title_as = 0x7f0d001b;
		public static final int bdp_update_title_download = 0x7f0d001c;
		public static final int bdp_update_title_install = 0x7f0d001d;
		public static final int bussiness_ticket_off_tips = 0x7f0d001e;
		public static final int check_add__details = 0x7f0d001f;
		public static final int check_goodsmoney_pay__details = 0x7f0d0020;
		public static final int check_the_details = 0x7f0d0021;
		public static final int click_fold = 0x7f0d0022;
		public static final int click_unfold_more = 0x7f0d0023;
		public static final int collections_tips = 0x7f0d0024;
		public static final int complete_order = 0x7f0d0025;
		public static final int copy_right = 0x7f0d0026;
		public static final int del_string = 0x7f0d0027;
		public static final int delete_history_success = 0x7f0d0028;
		public static final int enter_alipay_name = 0x7f0d0029;
		public static final int enter_name = 0x7f0d002a;
		public static final int finalschat_app_name = 0x7f0d002b;
		public static final int fl_plugins_camera = 0x7f0d002c;
		public static final int fl_plugins_image = 0x7f0d002d;
		public static final int fl_plugins_location = 0x7f0d002e;
		public static final int go_to_pay = 0x7f0d002f;
		public static final int login_yuyin_1 = 0x7f0d0030;
		public static final int login_yuyin_2 = 0x7f0d0031;
		public static final int login_yuyin_3 = 0x7f0d0032;
		public static final int login_yuyin_4 = 0x7f0d0033;
		public static final int login_yuyin_5 = 0x7f0d0034;
		public static final int login_yuyin_6 = 0x7f0d0035;
		public static final int login_yuyin_7 = 0x7f0d0036;
		public static final int login_yuyin_8 = 0x7f0d0037;
		public static final int login_yuyin_9 = 0x7f0d0038;
		public static final int max_img_limit_reached = 0x7f0d0039;
		public static final int more_than_max = 0x7f0d003a;
		public static final int near_buy_tips = 0x7f0d003b;
		public static final int p2refresh_doing_end_refresh = 0x7f0d003c;
		public static final int p2refresh_doing_head_refresh = 0x7f0d003d;
		public static final int p2refresh_end_click_load_more = 0x7f0d003e;
		public static final int p2refresh_end_load_more = 0x7f0d003f;
		public static final int p2refresh_head_load_more = 0x7f0d0040;
		public static final int p2refresh_pull_to_refresh = 0x7f0d0041;
		public static final int p2refresh_refresh_lasttime = 0x7f0d0042;
		public static final int p2refresh_release_refresh = 0x7f0d0043;
		public static final int pickerview_cancel = 0x7f0d0044;
		public static final int pickerview_day = 0x7f0d0045;
		public static final int pickerview_hours = 0x7f0d0046;
		public static final int pickerview_minutes = 0x7f0d0047;
		public static final int pickerview_month = 0x7f0d0048;
		public static final int pickerview_seconds = 0x7f0d0049;
		public static final int pickerview_submit = 0x7f0d004a;
		public static final int pickerview_year = 0x7f0d004b;
		public static final int preview = 0x7f0d004c;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d004d;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d004e;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d004f;
		public static final int pull_to_refresh_pull_label = 0x7f0d0050;
		public static final int pull_to_refresh_refreshing_label = 0x7f0d0051;
		public static final int pull_to_refresh_release_label = 0x7f0d0052;
		public static final int recent_photos = 0x7f0d0053;
		/**
		 * 无法连接网络，请检查网络状态！
		 */
		public static final int req_msg_erro = 0x7f0d0054;
		/**
		 * 相同数量
		 */
		public static final int same_num = 0x7f0d0055;
		public static final int scan_text = 0x7f0d0056;
		/**
		 * 选择跑腿地址
		 */
		public static final int select_address = 0x7f0d0057;
		public static final int select_photos = 0x7f0d0058;
		public static final int send_red_pack = 0x7f0d0059;
		/**
		 * 单程
		 */
		public static final int single_way = 0x7f0d005a;
		public static final int start = 0x7f0d005b;
		public static final int sure = 0x7f0d005c;
		public static final int taking_pictures = 0x7f0d005d;
		public static final int tiaozhuan = 0x7f0d005e;
		public static final int umeng_example_home_btn_plus = 0x7f0d005f;
		/**
		 * string Cancel
		 */
		public static final int umeng_socialize_cancel_btn_str = 0x7f0d0060;
		/**
		 * 发表评论
		 */
		public static final int umeng_socialize_content_hint = 0x7f0d0061;
		/**
		 * Female
		 */
		public static final int umeng_socialize_female = 0x7f0d0062;
		/**
		 * Mail
		 */
		public static final int umeng_socialize_mail = 0x7f0d0063;
		/**
		 * Male
		 */
		public static final int umeng_socialize_male = 0x7f0d0064;
		/**
		 * Send
		 */
		public static final int umeng_socialize_send_btn_str = 0x7f0d0065;
		/**
		 * 分享
		 */
		public static final int umeng_socialize_share = 0x7f0d0066;
		/**
		 * 分享到豆瓣
		 */
		public static final int umeng_socialize_sharetodouban = 0x7f0d0067;
		/**
		 * 分享到领英
		 */
		public static final int umeng_socialize_sharetolinkin = 0x7f0d0068;
		/**
		 * 分享到人人
		 */
		public static final int umeng_socialize_sharetorenren = 0x7f0d0069;
		/**
		 * 分享到新浪微博
		 */
		public static final int umeng_socialize_sharetosina = 0x7f0d006a;
		/**
		 * 分享到腾讯微博
		 */
		public static final int umeng_socialize_sharetotencent = 0x7f0d006b;
		/**
		 * 分享到Twitter
		 */
		public static final int umeng_socialize_sharetotwitter = 0x7f0d006c;
		/**
		 * 新浪微博
		 */
		public static final int umeng_socialize_sina = 0x7f0d006d;
		/**
		 * 信息
		 */
		public static final int umeng_socialize_sms = 0x7f0d006e;
		/**
		 * string "添加 QQ 面板平台"
		 */
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0d006f;
		/**
		 * string "支付宝分享"
		 */
		public static final int umeng_socialize_text_alipay_key = 0x7f0d0070;
		/**
		 * string "钉钉分享"
		 */
		public static final int umeng_socialize_text_dingding_key = 0x7f0d0071;
		/**
		 * string "豆瓣分享"
		 */
		public static final int umeng_socialize_text_douban_key = 0x7f0d0072;
		/**
		 * string "dropbox分享"
		 */
		public static final int umeng_socialize_text_dropbox_key = 0x7f0d0073;
		/**
		 * string "evernote分享"
		 */
		public static final int umeng_socialize_text_evernote_key = 0x7f0d0074;
		/**
		 * string "Facebook"
		 */
		public static final int umeng_socialize_text_facebook_key = 0x7f0d0075;
		/**
		 * string "facebook messenger分享"
		 */
		public static final int umeng_socialize_text_facebookmessager_key = 0x7f0d0076;
		/**
		 * string "flickr分享"
		 */
		public static final int umeng_socialize_text_flickr_key = 0x7f0d0077;
		/**
		 * string "foursquare分享"
		 */
		public static final int umeng_socialize_text_foursquare_key = 0x7f0d0078;
		/**
		 * string "googleplus分享"
		 */
		public static final int umeng_socialize_text_googleplus_key = 0x7f0d0079;
		/**
		 * string "instagram分享"
		 */
		public static final int umeng_socialize_text_instagram_key = 0x7f0d007a;
		/**
		 * string "kakao分享"
		 */
		public static final int umeng_socialize_text_kakao_key = 0x7f0d007b;
		/**
		 * string "laiwang朋友圈"
		 */
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0d007c;
		/**
		 * string "line分享"
		 */
		public static final int umeng_socialize_text_line_key = 0x7f0d007d;
		/**
		 * string "Linkedin"
		 */
		public static final int umeng_socialize_text_linkedin_key = 0x7f0d007e;
		/**
		 * string "更多"
		 */
		public static final int umeng_socialize_text_more_key = 0x7f0d007f;
		/**
		 * string "pinterest分享"
		 */
		public static final int umeng_socialize_text_pinterest_key = 0x7f0d0080;
		/**
		 * string "Pocket分享"
		 */
		public static final int umeng_socialize_text_pocket_key = 0x7f0d0081;
		/**
		 * string "QQ"
		 */
		public static final int umeng_socialize_text_qq_key = 0x7f0d0082;
		/**
		 * string "QQ 空间"
		 */
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0d0083;
		/**
		 * string "人人网"
		 */
		public static final int umeng_socialize_text_renren_key = 0x7f0d0084;
		/**
		 * string "新浪微博"
		 */
		public static final int umeng_socialize_text_sina_key = 0x7f0d0085;
		/**
		 * string "腾讯微博"
		 */
		public static final int umeng_socialize_text_tencent_key = 0x7f0d0086;
		/**
		 * string tumblr分享
		 */
		public static final int umeng_socialize_text_tumblr_key = 0x7f0d0087;
		/**
		 * string "twitter"
		 */
		public static final int umeng_socialize_text_twitter_key = 0x7f0d0088;
		/**
		 * string "Vkontakte"
		 */
		public static final int umeng_socialize_text_vkontakte_key = 0x7f0d0089;
		/**
		 * string "等待分享..."
		 */
		public static final int umeng_socialize_text_waitting_share = 0x7f0d008a;
		/**
		 * string "微信朋友圈"
		 */
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0d008b;
		/**
		 * string "微信好友"
		 */
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f0d008c;
		/**
		 * string "微信"
		 */
		public static final int umeng_socialize_text_weixin_key = 0x7f0d008d;
		/**
		 * string "微信鱼塘"
		 */
		public static final int umeng_socialize_text_wenxin_fav = 0x7f0d008e;
		/**
		 * string "whatsapp分享"
		 */
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0d008f;
		/**
		 * string "有道云笔记"
		 */
		public static final int umeng_socialize_text_ydnote_key = 0x7f0d0090;
		/**
		 * string "易信好友"
		 */
		public static final int umeng_socialize_text_yixin_key = 0x7f0d0091;
		/**
		 * string "易信朋友圈"
		 */
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0d0092;
		public static final int under_price = 0x7f0d0093;
		public static final int user_note_hint = 0x7f0d0094;
		public static final int uuhelp_tips = 0x7f0d0095;
		public static final int want_new_order = 0x7f0d0096;
		public static final int what_is_freeOfPayment = 0x7f0d0097;
		public static final int xlistview_footer_hint_normal = 0x7f0d0098;
		public static final int xlistview_footer_hint_ready = 0x7f0d0099;
		public static final int xlistview_header_hint_loading = 0x7f0d009a;
		public static final int xlistview_header_hint_normal = 0x7f0d009b;
		public static final int xlistview_header_hint_ready = 0x7f0d009c;
		public static final int xlistview_header_last_time = 0x7f0d009d;
		public static final int ysf_activity_file_download = 0x7f0d009e;
		public static final int ysf_activity_leave_message_detail = 0x7f0d009f;
		public static final int ysf_app_name = 0x7f0d00a0;
		public static final int ysf_audio_current_mode_is_earphone = 0x7f0d00a1;
		public static final int ysf_audio_current_mode_is_speaker = 0x7f0d00a2;
		public static final int ysf_audio_is_playing_by_earphone = 0x7f0d00a3;
		public static final int ysf_audio_play_by_earphone = 0x7f0d00a4;
		public static final int ysf_audio_play_by_speaker = 0x7f0d00a5;
		public static final int ysf_audio_record_alert = 0x7f0d00a6;
		public static final int ysf_audio_record_cancel_tip = 0x7f0d00a7;
		public static final int ysf_audio_record_move_up_to_cancel = 0x7f0d00a8;
		public static final int ysf_audio_record_sdcard_not_exist_error = 0x7f0d00a9;
		public static final int ysf_audio_record_time_is_up_tips = 0x7f0d00aa;
		public static final int ysf_audio_record_touch_to_record = 0x7f0d00ab;
		public static final int ysf_audio_record_up_to_complete = 0x7f0d00ac;
		public static final int ysf_audio_switch_to_speaker = 0x7f0d00ad;
		public static final int ysf_audio_translate = 0x7f0d00ae;
		public static final int ysf_audio_translate_failed = 0x7f0d00af;
		public static final int ysf_audio_translate_to_text_failed = 0x7f0d00b0;
		public static final int ysf_audio_under_translating = 0x7f0d00b1;
		public static final int ysf_bot_form_can_not_empty = 0x7f0d00b2;
		public static final int ysf_bot_form_disabled = 0x7f0d00b3;
		public static final int ysf_bot_form_input = 0x7f0d00b4;
		public static final int ysf_bot_form_upload_image = 0x7f0d00b5;
		public static final int ysf_bot_form_upload_image_failed = 0x7f0d00b6;
		public static final int ysf_bot_form_uploading_image = 0x7f0d00b7;
		public static final int ysf_bot_load_more_disabled = 0x7f0d00b8;
		public static final int ysf_bot_order_list_title = 0x7f0d00b9;
		public static final int ysf_cancel = 0x7f0d00ba;
		public static final int ysf_close = 0x7f0d00bb;
		public static final int ysf_copy_has_blank = 0x7f0d00bc;
		public static final int ysf_delete_has_blank = 0x7f0d00bd;
		public static final int ysf_dialog_close_session = 0x7f0d00be;
		public static final int ysf_dialog_message_queue = 0x7f0d00bf;
		public static final int ysf_dialog_quit_queue = 0x7f0d00c0;
		public static final int ysf_download_network_not_available = 0x7f0d00c1;
		public static final int ysf_download_tips_message = 0x7f0d00c2;
		public static final int ysf_download_tips_sure = 0x7f0d00c3;
		public static final int ysf_download_tips_title = 0x7f0d00c4;
		public static final int ysf_evaluation = 0x7f0d00c5;
		public static final int ysf_evaluation_btn_submit = 0x7f0d00c6;
		public static final int ysf_evaluation_btn_submitting = 0x7f0d00c7;
		public static final int ysf_evaluation_common = 0x7f0d00c8;
		public static final int ysf_evaluation_complete = 0x7f0d00c9;
		public static final int ysf_evaluation_dialog_et_hint_remark = 0x7f0d00ca;
		public static final int ysf_evaluation_dialog_message = 0x7f0d00cb;
		public static final int ysf_evaluation_dissatisfied = 0x7f0d00cc;
		public static final int ysf_evaluation_message_item_btn = 0x7f0d00cd;
		public static final int ysf_evaluation_message_item_text = 0x7f0d00ce;
		public static final int ysf_evaluation_much_dissatisfied = 0x7f0d00cf;
		public static final int ysf_evaluation_much_satisfied = 0x7f0d00d0;
		public static final int ysf_evaluation_result_default_prefix = 0x7f0d00d1;
		public static final int ysf_evaluation_result_suffix = 0x7f0d00d2;
		public static final int ysf_evaluation_satisfied = 0x7f0d00d3;
		public static final int ysf_evaluation_tips = 0x7f0d00d4;
		public static final int ysf_file_download = 0x7f0d00d5;
		public static final int ysf_file_download_fail = 0x7f0d00d6;
		public static final int ysf_file_download_file_size = 0x7f0d00d7;
		public static final int ysf_file_download_progress = 0x7f0d00d8;
		public static final int ysf_file_invalid = 0x7f0d00d9;
		public static final int ysf_file_open = 0x7f0d00da;
		public static final int ysf_file_open_fail = 0x7f0d00db;
		public static final int ysf_file_open_tips = 0x7f0d00dc;
		public static final int ysf_file_out_of_date = 0x7f0d00dd;
		public static final int ysf_image_download_failed = 0x7f0d00de;
		public static final int ysf_image_out_of_memory = 0x7f0d00df;
		public static final int ysf_image_retake = 0x7f0d00e0;
		public static final int ysf_image_show_error = 0x7f0d00e1;
		public static final int ysf_input_panel_photo = 0x7f0d00e2;
		public static final int ysf_input_panel_take = 0x7f0d00e3;
		public static final int ysf_loading = 0x7f0d00e4;
		public static final int ysf_menu_close_session = 0x7f0d00e5;
		public static final int ysf_menu_request_staff = 0x7f0d00e6;
		public static final int ysf_menu_shop_name = 0x7f0d00e7;
		public static final int ysf_message_new_message_tips = 0x7f0d00e8;
		public static final int ysf_message_robot_evaluation_guide = 0x7f0d00e9;
		public static final int ysf_message_robot_evaluation_hint = 0x7f0d00ea;
		public static final int ysf_message_text_yidun_tips = 0x7f0d00eb;
		public static final int ysf_msg_file_downloaded = 0x7f0d00ec;
		public static final int ysf_msg_file_expired = 0x7f0d00ed;
		public static final int ysf_msg_file_not_downloaded = 0x7f0d00ee;
		public static final int ysf_msg_notify_audio = 0x7f0d00ef;
		public static final int ysf_msg_notify_custom_default = 0x7f0d00f0;
		public static final int ysf_msg_notify_default_title = 0x7f0d00f1;
		public static final int ysf_msg_notify_file = 0x7f0d00f2;
		public static final int ysf_msg_notify_hide = 0x7f0d00f3;
		public static final int ysf_msg_notify_image = 0x7f0d00f4;
		public static final int ysf_msg_notify_location = 0x7f0d00f5;
		public static final int ysf_msg_notify_multi_person = 0x7f0d00f6;
		public static final int ysf_msg_notify_ticker_text = 0x7f0d00f7;
		public static final int ysf_msg_quit_queue_failed = 0x7f0d00f8;
		public static final int ysf_msg_quit_session_failed = 0x7f0d00f9;
		public static final int ysf_msg_quit_session_tips = 0x7f0d00fa;
		public static final int ysf_network_broken = 0x7f0d00fb;
		public static final int ysf_network_error = 0x7f0d00fc;
		public static final int ysf_no = 0x7f0d00fd;
		public static final int ysf_no_permission_audio_error = 0x7f0d00fe;
		public static final int ysf_no_permission_camera = 0x7f0d00ff;
		public static final int ysf_no_permission_photo = 0x7f0d0100;
		public static final int ysf_no_permission_save_image = 0x7f0d0101;
		public static final int ysf_no_permission_send_audio = 0x7f0d0102;
		public static final int ysf_no_staff = 0x7f0d0103;
		public static final int ysf_no_staff_disabled = 0x7f0d0104;
		public static final int ysf_ok = 0x7f0d0105;
		public static final int ysf_picker_image_album_empty = 0x7f0d0106;
		public static final int ysf_picker_image_album_loading = 0x7f0d0107;
		public static final int ysf_picker_image_choose_from_photo_album = 0x7f0d0108;
		public static final int ysf_picker_image_error = 0x7f0d0109;
		public static final int ysf_picker_image_exceed_max_image_select = 0x7f0d010a;
		public static final int ysf_picker_image_folder = 0x7f0d010b;
		public static final int ysf_picker_image_folder_info = 0x7f0d010c;
		public static final int ysf_picker_image_preview = 0x7f0d010d;
		public static final int ysf_picker_image_preview_original = 0x7f0d010e;
		public static final int ysf_picker_image_preview_original_select = 0x7f0d010f;
		public static final int ysf_picker_image_sdcard_not_enough_error = 0x7f0d0110;
		public static final int ysf_picker_image_send_select = 0x7f0d0111;
		public static final int ysf_picture_save_fail = 0x7f0d0112;
		public static final int ysf_picture_save_to = 0x7f0d0113;
		public static final int ysf_ptr_load_completed = 0x7f0d0114;
		public static final int ysf_ptr_load_failed = 0x7f0d0115;
		public static final int ysf_ptr_load_succeed = 0x7f0d0116;
		public static final int ysf_ptr_loading = 0x7f0d0117;
		public static final int ysf_ptr_pull_to_load = 0x7f0d0118;
		public static final int ysf_ptr_pull_to_refresh = 0x7f0d0119;
		public static final int ysf_ptr_refresh_failed = 0x7f0d011a;
		public static final int ysf_ptr_refresh_succeed = 0x7f0d011b;
		public static final int ysf_ptr_refreshing = 0x7f0d011c;
		public static final int ysf_ptr_release_to_load = 0x7f0d011d;
		public static final int ysf_ptr_release_to_refresh = 0x7f0d011e;
		public static final int ysf_re_download_message = 0x7f0d011f;
		public static final int ysf_re_send_has_blank = 0x7f0d0120;
		public static final int ysf_re_send_message = 0x7f0d0121;
		public static final int ysf_requesting_staff = 0x7f0d0122;
		public static final int ysf_retry_connect = 0x7f0d0123;
		public static final int ysf_robot_answer_useful = 0x7f0d0124;
		public static final int ysf_robot_answer_useless = 0x7f0d0125;
		public static final int ysf_robot_evaluate_disable = 0x7f0d0126;
		public static final int ysf_save_to_device = 0x7f0d0127;
		public static final int ysf_send = 0x7f0d0128;
		public static final int ysf_send_message_disallow_as_requesting = 0x7f0d0129;
		public static final int ysf_service_in_queue = 0x7f0d012a;
		public static final int ysf_service_in_queue_hide_length = 0x7f0d012b;
		public static final int ysf_service_product_invalid = 0x7f0d012c;
		public static final int ysf_service_quit_queue = 0x7f0d012d;
		public static final int ysf_service_source_title_notification = 0x7f0d012e;
		public static final int ysf_service_title_default = 0x7f0d012f;
		public static final int ysf_some_error_happened = 0x7f0d0130;
		public static final int ysf_staff_assigned = 0x7f0d0131;
		public static final int ysf_staff_assigned_with_group = 0x7f0d0132;
		public static final int ysf_staff_name_group = 0x7f0d0133;
		/**
		 * 未知消息
		 */
		public static final int ysf_unknown_desc = 0x7f0d0134;
		/**
		 * 未知类型
		 */
		public static final int ysf_unknown_title = 0x7f0d0135;
		public static final int ysf_yes = 0x7f0d0136;
		/**
		 * forget  password
		 */
		public static final int zjr_forget_pwd_text = 0x7f0d0137;
		public static final int zjr_recharge_agreement = 0x7f0d0138;
		/**
		 * to  Register
		 */
		public static final int zjr_register_text = 0x7f0d0139;
		public static final int zjr_third_login_text = 0x7f0d013a;
    }

    public static final class raw {
		/**
		 * 音频：取消录音时的提示
		 */
		public static final int bdspeech_recognition_cancel = 0x7f060000;
		/**
		 * 音频：识别发生错误时候的提示 监听到错误，在界面上进行错误信息展示
		 */
		public static final int bdspeech_recognition_error = 0x7f060001;
		/**
		 * 音频：识别开始的提示音 释放手指，松开按键
		 */
		public static final int bdspeech_recognition_start = 0x7f060002;
		/**
		 * 音频：成功识别的提示音
		 */
		public static final int bdspeech_recognition_success = 0x7f060003;
		/**
		 * 音频：结束录音，静音继续的提示
		 */
		public static final int bdspeech_speech_end = 0x7f060004;
		public static final int beep = 0x7f060005;
		public static final int ysf_audio_end_tip = 0x7f060006;
    }

    public static final class integer {

		public static final int animation_default_duration = 0x7f0c0000;

		public static final int bussiness_department_namelength = 0x7f0c0001;

		public static final int default_circle_indicator_orientation = 0x7f0c0002;

		public static final int default_title_indicator_footer_indicator_style = 0x7f0c0003;

		public static final int default_title_indicator_line_position = 0x7f0c0004;

		public static final int default_underline_indicator_fade_delay = 0x7f0c0005;

		public static final int default_underline_indicator_fade_length = 0x7f0c0006;

		public static final int ticket_addr_length = 0x7f0c0007;

		public static final int ticket_compent_length = 0x7f0c0008;

		public static final int ticket_persion_length = 0x7f0c0009;
    }

    public static final class id {

		public static final int AddTime = 0x7F0B05A5;

		public static final int CollectMoney = 0x7F0B05A3;

		public static final int OrderID = 0x7F0B05A2;

		public static final int PayMethodsView = 0x7F0B056E;

		public static final int about_us = 0x7f0b01b2;
		public static final int account = 0x7F0B055F;
		public static final int account_company = 0x7F0B0542;
		public static final int account_icon = 0x7F0B052F;
		public static final int account_money = 0x7f0b016c;
		public static final int action_bar_right_clickable_text = 0x7f0b06e0;
		public static final int action_list_trigger_button = 0x7f0b071a;
		public static final int actionbarLayoutId = 0x7F0B04ED;
		public static final int actionsLayout = 0x7f0b070d;
		public static final int actions_page_indicator = 0x7f0b070f;
		public static final int activity_icon = 0x7f0b020a;
		public static final int activity_note = 0x7F0B053D;
		public static final int activity_num = 0x7f0b020c;
		public static final int activity_title = 0x7f0b020b;
		public static final int activitys_view = 0x7F0B061F;
		public static final int ad_arrow_right = 0x7f0b0675;
		public static final int ad_center = 0x7f0b0443;
		public static final int ad_left_icon = 0x7f0b0673;
		public static final int ad_middle_content = 0x7f0b0674;
		public static final int addOrderCouponView = 0x7F0B064F;
		public static final int addOrderGoodsMoneyView = 0x7F0B0653;
		public static final int addOrderPlusMoneyView = 0x7F0B063C;
		public static final int addOrderQueueTimeLengthView = 0x7F0B06B7;
		public static final int addOrderTimeView = 0x7F0B065B;
		public static final int add_btn = 0x7f0b062a;
		public static final int add_comment = 0x7f0b05e2;
		public static final int add_comment_text = 0x7f0b05e3;
		public static final int add_del_btn = 0x7f0b05B4;
		public static final int add_feedback = 0x7f0b0125;
		public static final int add_money = 0x7f0b02b4;
		public static final int add_money_content = 0x7F0B045E;
		public static final int add_money_layout = 0x7F0B045D;
		public static final int add_money_title = 0x7F0B0486;
		public static final int add_order = 0x7f0b0193;
		public static final int add_person = 0x7f0b028a;
		public static final int add_price_detail = 0x7f0b02b6;
		public static final int add_price_tips_text = 0x7f0b02b5;
		public static final int add_quick_more = 0x7F0B05C6;
		public static final int add_tips_ll = 0x7F0B05A0;
		public static final int add_tips_tv = 0x7F0B05A1;
		public static final int add_title = 0x7f0b0106;
		public static final int addorderAddrView = 0x7F0B0640;
		public static final int addorderCostView = 0x7F0B066A;
		public static final int addorderTipsView = 0x7f0b0123;
		public static final int addorder_time_content = 0x7f0b065d;
		public static final int addorder_time_title = 0x7f0b065c;
		public static final int addorder_tips = 0x7f0b0221;
		public static final int addr = 0x7F0B05E1;
		public static final int addrInfoRootview = 0x7F0B03F6;
		public static final int addr_Selected = 0x7f0b04da;
		public static final int addr_buy_header = 0x7F0B0678;
		public static final int addr_buy_icon = 0x7F0B065E;
		public static final int addr_buy_info = 0x7F0B067F;
		public static final int addr_buy_ll = 0x7F0B067B;
		public static final int addr_buy_text = 0x7F0B065F;
		public static final int addr_collect_icon = 0x7F0B0681;
		public static final int addr_content = 0x7f0b003c;
		public static final int addr_detail = 0x7F0B04DD;
		public static final int addr_detail1 = 0x7F0B04DE;
		public static final int addr_info_panel = 0x7F0B0641;
		public static final int addr_layout = 0x7F0B067C;
		public static final int addr_more_tv = 0x7F0B067E;
		public static final int addr_nearbuy_info = 0x7F0B067A;
		public static final int addr_nearbuy_text = 0x7F0B0660;
		public static final int addr_parent_layout = 0x7f0b0475;
		public static final int addr_phone_tv = 0x7F0B06D4;
		public static final int addr_title = 0x7F0B05E6;
		public static final int addr_title_tv = 0x7F0B067D;
		public static final int addr_type_icon = 0x7F0B06D3;
		public static final int address = 0x7f0b02b0;
		public static final int addressBuyHeaderView = 0x7F0B0642;
		public static final int address_detial = 0x7f0b0448;
		public static final int address_info = 0x7F0B03A0;
		public static final int address_list = 0x7F0B038E;
		public static final int address_name = 0x7F0B039F;
		public static final int address_note = 0x7f0b034c;
		public static final int address_subtitle = 0x7F0B0510;
		public static final int address_title = 0x7f0b0109;
		public static final int addressbook_back = 0x7f0b0223;
		public static final int addsafe = 0x7f0b01ee;
		public static final int addsafe_layout = 0x7f0b01ed;
		public static final int addshop_view = 0x7f0b0190;
		public static final int advertisement_img = 0x7f0b0121;
		public static final int again_order = 0x7F0B0577;
		public static final int agree_protocol_layout = 0x7f0b02d4;
		public static final int alipay = 0x7F0B0408;
		public static final int all_selected_layout = 0x7F0B00DC;
		public static final int alpha_anim0 = 0x7F0B0419;
		public static final int anchored = 0x7f0b0023;
		public static final int anim = 0x7F0B05BF;
		public static final int anim0 = 0x7F0B0366;
		public static final int anim1 = 0x7f0b0368;
		public static final int anim2 = 0x7F0B05F5;
		public static final int anim3 = 0x7F0B05F6;
		public static final int anim4 = 0x7F0B05F7;
		public static final int anim5 = 0x7F0B05F8;
		public static final int anim6 = 0x7F0B05F9;
		public static final int anim7 = 0x7F0B05FA;
		public static final int anim8 = 0x7F0B05FB;
		public static final int animview = 0x7f0b04f9;
		public static final int app_bar = 0x7f0b002a;
		public static final int appheader = 0x7f0b0057;
		public static final int appheader_btn_left = 0x7f0b0112;
		public static final int appheader_btn_right = 0x7f0b0114;
		public static final int appheader_close = 0x7f0b006b;
		public static final int appheader_count_point = 0x7f0b0364;
		public static final int appheader_img_point_left = 0x7F0B06C8;
		public static final int appheader_img_title_big = 0x7f0b0113;
		public static final int appheader_title = 0x7f0b006a;
		public static final int appheader_txt_title = 0x7f0b038c;
		public static final int apply_ticket_time = 0x7f0b025d;
		public static final int apply_time = 0x7f0b0290;
		public static final int appointment_content = 0x7F0B044D;
		public static final int appointment_layout = 0x7F0B044B;
		public static final int appointment_time = 0x7F0B0597;
		public static final int appointment_time_text = 0x7F0B0599;
		public static final int appointment_time_title = 0x7F0B0598;
		public static final int appointment_title = 0x7F0B044C;
		public static final int area_ll = 0x7f0b0339;
		public static final int area_txt = 0x7f0b033a;
		public static final int arround_time = 0x7F0B0664;
		public static final int arround_head = 0x7f0b0661;
		public static final int arround_title = 0x7f0b0662;
		public static final int arround_content = 0x7f0b0663;
		public static final int arrow = 0x7f0b01fe;
		public static final int arrow_view = 0x7f0b033b;
		public static final int arrive_pay_view = 0x7F0B06AE;
		public static final int audioRecord = 0x7f0b0717;
		public static final int auto_focus = 0x7f0b0000;
		public static final int back = 0x7f0b0043;
		public static final int background_img = 0x7f0b0084;
		public static final int back_trace = 0x7F0B0575;
		public static final int banner = 0x7f0b0117;
		public static final int baojia_server = 0x7F0B02FC;
		public static final int become_busi = 0x7F0B0545;
		public static final int beizhu = 0x7F0B057E;
		public static final int bg = 0x7f0b00ba;
		public static final int bmapView = 0x7f0b00d6;
		public static final int both = 0x7f0b0017;
		public static final int bottom = 0x7f0b0011;
		public static final int bottom_btn_ll = 0x7F0B024F;
		public static final int bottom_divider_line = 0x7f0b0704;
		public static final int bottom_empty_view = 0x7F0B063F;
		public static final int bottom_fade = 0x7f0b034a;
		public static final int bottom_function_view = 0x7F0B00DB;
		public static final int bottom_panel = 0x7F0B0579;
		public static final int bottom_ticket_introduct = 0x7f0b02a2;
		public static final int bottom_view = 0x7f0b0211;
		public static final int btnInstall = 0x7F0B0230;
		public static final int btnUpdate = 0x7F0B022C;
		public static final int btnUpdateRecommend = 0x7F0B022D;
		public static final int btn_a = 0x7F0B0233;
		public static final int btn_account = 0x7f0b069e;
		public static final int btn_b = 0x7f0b0234;
		public static final int btn_back_app = 0x7f0b014c;
		public static final int btn_become_driver = 0x7f0b00d5;
		public static final int btn_change_phone = 0x7f0b0050;
		public static final int btn_close = 0x7f0b0694;
		public static final int btn_command_coupon = 0x7f0b00cd;
		public static final int btn_common_address = 0x7f0b06a6;
		public static final int btn_customer_service = 0x7f0b06a5;
		public static final int btn_enterprise_account = 0x7f0b00d2;
		public static final int btn_enterprise_coupon = 0x7f0b007d;
		public static final int btn_invitation = 0x7f0b06a3;
		public static final int btn_invite_rule = 0x7f0b00bb;
		public static final int btn_is_selected = 0x7f0b0081;
		public static final int btn_more_exit = 0x7f0b01b3;
		public static final int btn_more_service = 0x7f0b06a9;
		public static final int btn_msg_point = 0x7f0b0695;
		public static final int btn_my_coupon = 0x7F0B00CC;
		public static final int btn_my_invite = 0x7f0b068f;
		public static final int btn_my_level = 0x7f0b0699;
		public static final int btn_order_manager = 0x7f0b06a1;
		public static final int btn_person_coupon = 0x7f0b007c;
		public static final int btn_recharge = 0x7f0b06a0;
		public static final int btn_reward_detail = 0x7f0b068e;
		public static final int btn_right_lh = 0x7f0b0154;
		public static final int btn_select_coupon = 0x7F0B0100;
		public static final int btn_select_receive_addr = 0x7f0b0689;
		public static final int btn_select_send_addr = 0x7f0b0685;
		public static final int btn_setting = 0x7f0b06a7;
		public static final int btn_submit = 0x7f0b0082;
		public static final int btn_sure = 0x7F0B00C6;
		public static final int btn_svip = 0x7F0B00d1;
		public static final int btn_unlogin = 0x7f0b069c;
		public static final int btn_upgrade_business = 0x7f0b00d4;
		public static final int busi_activitys = 0x7f0b0209;
		public static final int businessList = 0x7f0b0079;
		public static final int business_guide = 0x7f0b023b;
		public static final int business_icon_left = 0x7f0b0236;
		public static final int business_img_arraw = 0x7F0B0239;
		public static final int business_img_edit = 0x7f0b0076;
		public static final int business_img_unopen = 0x7F0B0544;
		public static final int business_introduce = 0x7F0B023A;
		public static final int business_ll_department = 0x7f0b006d;
		public static final int business_txt_desc = 0x7F0B0237;
    
        public static final int business_txt_tip=0x7f0b0238;
        public static final int bussiness_list=0x7f0b0251;
        public static final int bussiness_total_num=0x7f0b0250;
        public static final int buttonAudioMessage=0x7f0b0715;
        public static final int buttonSend=0x7f0b07c3;
        public static final int buttonTextMessage=0x7f0b0716;
        public static final int button_layout=0x7f0b0317;
        public static final int button_left=0x7f0b027b;
        public static final int button_right=0x7f0b027c;
        public static final int button_single=0x7f0b0318;
        public static final int buy_addr_parent_layout=0x7f0b0355;
        public static final int buy_cost_describe=0x7f0b042c;
        public static final int buy_cost_describe_1=0x7f0b042d;
        public static final int buy_cost_describe_2=0x7f0b042e;
        public static final int buy_info_text=0x7f0b0680;
        public static final int buy_notes=0x7f0b0343;
        public static final int buy_special_note=0x7f0b0644;
        public static final int buy_tips_view=0x7f0b0344;
        public static final int buy_view_ll=0x7f0b0679;
        public static final int bv_back_lh=0x7f0b0150;
        public static final int bv_unm=0x7f0b0623;
        public static final int cagroty=0x7f0b01f6;
        public static final int calCostingTipsView=0x7f0b055e;
        public static final int callView=0x7f0b0437;
        public static final int can_recharge=0x7f0b016d;
        public static final int can_recharge_txt=0x7f0b016f;
        public static final int cancal_order_tip=0x7f0b03c4;
        public static final int cancel=0x7f0b004a;
        public static final int cancel_order=0x7f0b0334;
        public static final int cancel_reason=0x7f0b03c2;
        public static final int cancle=0x7f0b02f5;
        public static final int cancle_collect=0x7f0b031d;
        public static final int carrybox_open_panel=0x7f0b01ab;
        public static final int category=0x7f0b03e7;
        public static final int cb_photo_lpsi=0x7f0b04fe;
        public static final int center=0x7f0b0029;
        public static final int change_addr=0x7f0b0191;
        public static final int change_department=0x7f0b026a;
        public static final int change_department_ll=0x7f0b0269;
        public static final int change_password=0x7f0b01a8;
        public static final int change_phone=0x7f0b01a7;
        public static final int change_phone_ll=0x7f0b0143;
        public static final int change_phone_tip1=0x7f0b0054;
        public static final int change_phone_tip2=0x7f0b0055;
        public static final int change_voice_tips=0x7f0b0051;
        public static final int changephone_number=0x7f0b004c;
        public static final int changephone_tip=0x7f0b004b;
        public static final int changephone_verificode=0x7f0b004d;
        public static final int charge_image=0x7f0b034f;
        public static final int charge_text=0x7f0b0350;
        public static final int chat_content=0x7f0b041f;
        public static final int chat_list=0x7f0b0092;
        public static final int chat_list_frame=0x7f0b0420;
        public static final int chat_server_pro=0x7f0b0423;
        public static final int check_addtime_details=0x7f0b03df;
        public static final int check_details=0x7f0b02ef;
        public static final int child_textview=0x7f0b0321;
        public static final int choose_department_ll=0x7f0b0272;
        public static final int choose_department_tv=0x7f0b0273;
        public static final int choose_incubator=0x7f0b0471;
        public static final int choose_incubator_buy=0x7f0b046f;
        public static final int chronometer=0x7f0b00c5;
        public static final int chronometer_message=0x7f0b004e;
        public static final int chronometer_view=0x7f0b01c0;
        public static final int chronometer_voice=0x7f0b004f;
        public static final int city_title=0x7f0b0442;
        public static final int classify_list=0x7f0b0670;
        public static final int classify_view=0x7f0b009b;
        public static final int clean_history_view=0x7f0b017c;
        public static final int clear_icon=0x7f0b0189;
        public static final int close=0x7f0b00b6;
        public static final int close_guss=0x7f0b03f5;
        public static final int close_imgbutton=0x7f0b0604;
        public static final int close_msg=0x7f0b0436;
        public static final int close_quick_view=0x7f0b0445;
        public static final int close_view=0x7f0b02fa;
        public static final int collapsed=0x7f0b0024;
        public static final int collectAddressListview=0x7f0b006c;
        public static final int collect_addr_receive=0x7f0b035c;
        public static final int collect_addr_send=0x7f0b0356;
        public static final int collect_layout=0x7f0b034d;
        public static final int collection_content=0x7f0b0462;
        public static final int collection_describe=0x7f0b02bf;
        public static final int collection_input=0x7f0b02be;
        public static final int collection_layout=0x7f0b0461;
        public static final int collection_notification=0x7f0b041d;
        public static final int collections=0x7f0b01ef;
        public static final int collections_num=0x7f0b01f1;
        public static final int collections_number=0x7f0b02eb;
        public static final int collections_panel=0x7f0b05a6;
        public static final int collections_tips=0x7f0b040b;
        public static final int commend_panel=0x7f0b0093;
        public static final int comment=0x7f0b02b3;
        public static final int comment_center_tip=0x7f0b03be;
        public static final int comment_edit=0x7f0b0097;
        public static final int comment_infos=0x7f0b03bf;
        public static final int comment_infos_add=0x7f0b03c0;
        public static final int comment_line=0x7f0b05e4;
        public static final int comment_ll=0x7f0b03bd;
        public static final int comment_order=0x7f0b0572;
        public static final int comment_order_cancel=0x7f0b03b3;
        public static final int comment_popwindow=0x7f0b03b6;
        public static final int comment_rating=0x7f0b03b4;
        public static final int comment_reason_title=0x7f0b03b5;
        public static final int comment_result=0x7f0b03b7;
        public static final int comment_result_infos=0x7f0b03b9;
        public static final int comment_result_tip=0x7f0b03b8;
        public static final int comment_right=0x7f0b0094;
        public static final int comment_submit=0x7f0b03c1;
        public static final int comment_tv2=0x7f0b03ba;
        public static final int common_addr=0x7f0b0487;
        public static final int company_name=0x7f0b028b;
        public static final int companyname=0x7f0b03e1;
        public static final int complete=0x7f0b0198;
        public static final int complete_order=0x7f0b0570;
        public static final int contact_num_title=0x7f0b048a;
        public static final int contact_receive_line=0x7f0b0562;
        public static final int contact_send_line=0x7f0b0561;
        public static final int contacts_num=0x7f0b03fb;
        public static final int contacts_panel=0x7f0b03f9;
        public static final int contacts_person=0x7f0b03fa;
        public static final int contacts_person_layout=0x7f0b018b;
        public static final int contacts_receive_icon=0x7f0b035b;
        public static final int contacts_receive_name=0x7f0b0563;
        public static final int contacts_send_icon=0x7f0b0360;
        public static final int contacts_send_name=0x7f0b0478;
        public static final int containter=0x7f0b003e;
        public static final int content=0x7f0b0044;
        public static final int content_container=0x7f0b04fc;
        public static final int content_panel=0x7f0b010b;
        public static final int content_pic=0x7f0b0505;
        public static final int content_pic_fl=0x7f0b0504;
        public static final int content_textview=0x7f0b0186;
        public static final int content_top_fade_view=0x7f0b064a;
        public static final int content_view_pager=0x7f0b01a2;
        public static final int content_voice=0x7f0b03a9;
        public static final int continue_view=0x7f0b0049;
        public static final int copy_right=0x7f0b002c;
        public static final int cost=0x7f0b05e8;
        public static final int cost_detail_view=0x7f0b066d;
        public static final int cost_devider_line=0x7f0b055c;
        public static final int cost_result_layout=0x7f0b055a;
        public static final int cost_result_txt=0x7f0b066c;
        public static final int cost_txt=0x7f0b01fd;
        public static final int cost_view=0x7f0b01fb;
        public static final int countdown_tv=0x7f0b01ba;
        public static final int coupon_all_info=0x7f0b04c2;
        public static final int coupon_command=0x7f0b053c;
        public static final int coupon_content=0x7f0b0650;
        public static final int coupon_count=0x7f0b053b;
        public static final int coupon_describe=0x7f0b02c9;
        public static final int coupon_descript=0x7f0b04c4;
        public static final int coupon_dialog_rootView=0x7f0b02c5;
        public static final int coupon_layout=0x7f0b058d;
        public static final int coupon_listview=0x7f0b007e;
        public static final int coupon_money=0x7f0b0164;
        public static final int coupon_name=0x7f0b0163;
        public static final int coupon_num=0x7f0b04bb;
        public static final int coupon_sub_title=0x7f0b04bf;
        public static final int coupon_title=0x7f0b04ba;
        public static final int coupon_txt=0x7f0b055d;
        public static final int coupon_type=0x7f0b04bc;
        public static final int coupon_unit=0x7f0b0165;
        public static final int dark_view=0x7f0b0341;
        public static final int dashFrameLayout=0x7f0b00d8;
        public static final int dash_view=0x7f0b005b;
        public static final int datas=0x7f0b02bb;
        public static final int day=0x7f0b05ad;
        public static final int day_select=0x7f0b0261;
        public static final int decode=0x7f0b0001;
        public static final int decode_failed=0x7f0b0002;
        public static final int decode_succeeded=0x7f0b0003;
        public static final int del=0x7f0b0197;
        public static final int del_button=0x7f0b02a0;
        public static final int del_item=0x7f0b036e;
        public static final int del_phone_history=0x7f0b05dd;
        public static final int del_voice=0x7f0b0495;
        public static final int delete_order=0x7f0b0571;
        public static final int delete_person=0x7f0b0268;
        public static final int delete_person_ll=0x7f0b0267;
        public static final int delete_view=0x7f0b00dd;
        public static final int department_delete=0x7f0b0280;
        public static final int department_edit=0x7f0b0281;
        public static final int department_name=0x7f0b027f;
        public static final int department_persons_num=0x7f0b0289;
        public static final int department_tv=0x7f0b026d;
        public static final int descrpite=0x7f0b0160;
        public static final int detail_danwei=0x7f0b0220;
        public static final int detail_price=0x7f0b05bd;
        public static final int detial=0x7f0b016b;
        public static final int detial_root=0x7f0b03c8;
        public static final int dialog=0x7f0b0225;
        public static final int dialog_cancle=0x7f0b02ec;
        public static final int dialog_edit_text=0x7f0b02c2;
        public static final int dialog_image=0x7f0b02c4;
        public static final int dialog_ok=0x7f0b02ed;
        public static final int dialog_title=0x7f0b02af;
        public static final int disabled=0x7f0b0018;
        public static final int discard=0x7f0b01d2;
        public static final int distance=0x7f0b0067;
        public static final int distance_ll=0x7f0b0066;
        public static final int divide_line=0x7f0b0069;
        public static final int divider_line=0x7f0b027e;
        public static final int divider_line_phone=0x7f0b0476;
        public static final int divider_line_view=0x7f0b03d2;
        public static final int doing_order=0x7f0b0536;
        public static final int doing_order_dot_layout=0x7f0b00f6;
        public static final int doing_order_num=0x7f0b06a2;
        public static final int doing_order_view=0x7f0b00fa;
        public static final int dot_red=0x7f0b0481;
        public static final int dot_view=0x7f0b05c8;
        public static final int dot_view0=0x7f0b0345;
        public static final int dot_view1=0x7f0b0346;
        public static final int dot_view2=0x7f0b0347;
        public static final int down_progress=0x7f0b0089;
        public static final int download_btn=0x7f0b06e7;
        public static final int dragview=0x7f0b00e2;
        public static final int drawer_layout=0x7f0b00c9;
        public static final int driver_head=0x7f0b0319;
        public static final int driver_leaval=0x7f0b031a;
        public static final int driver_leval=0x7f0b0305;
        public static final int driver_mobile=0x7f0b0065;
        public static final int driver_name=0x7f0b0304;
        public static final int drop_tips=0x7f0b0048;
        public static final int edit=0x7f0b05e5;
        public static final int editTextMessage=0x7f0b0718;
        public static final int edit_account_name=0x7f0b0409;
        public static final int edit_account_num=0x7f0b040a;
        public static final int edit_and_face=0x7f0b0395;
        public static final int edit_bank_account=0x7f0b024d;
        public static final int edit_bank_name=0x7f0b024c;
        public static final int edit_code=0x7f0b00c4;
        public static final int edit_name_ll=0x7f0b0135;
        public static final int edit_order_note=0x7f0b06ac;
        public static final int edit_phone=0x7f0b00c2;
        public static final int edit_register_address=0x7f0b024a;
        public static final int edit_register_phone=0x7f0b024b;
        public static final int edit_right_icon=0x7f0b064e;
        public static final int edit_taxpayer_code=0x7f0b0249;
        public static final int edit_text=0x7f0b0396;
        public static final int edit_time=0x7f0b025e;
        public static final int edit_time_icon=0x7f0b025f;
        public static final int edit_time_txt=0x7f0b0260;
        public static final int emoji=0x7f0b0390;
        public static final int emojiLayout=0x7f0b0702;
        public static final int emoji_button=0x7f0b0719;
        public static final int emoticon_picker_view=0x7f0b0712;
        public static final int emotion_icon_pager=0x7f0b0706;
        public static final int empty_content=0x7f0b04ac;
        public static final int empty_content_txt=0x7f0b04a1;
        public static final int empty_describe=0x7f0b0506;
        public static final int empty_icon=0x7f0b049f;
        public static final int empty_refresh_button=0x7f0b04a2;
        public static final int empty_title_txt=0x7f0b04a0;
        public static final int end_addr=0x7f0b0509;
        public static final int end_addr_title=0x7f0b059e;
        public static final int end_address_content=0x7f0b0452;
        public static final int end_address_layout=0x7f0b0450;
        public static final int end_address_title=0x7f0b0451;
        public static final int end_adr=0x7f0b057d;
        public static final int end_hour=0x7f0b0668;
        public static final int end_icon=0x7f0b059d;
        public static final int end_ll=0x7f0b059c;
        public static final int end_minute=0x7f0b0669;
        public static final int end_time_select=0x7f0b0264;
        public static final int end_time_text=0x7f0b0265;
        public static final int enter_collections_unit=0x7f0b01f2;
        public static final int enter_enterprise_edit=0x7f0b0247;
        public static final int enter_layout=0x7f0b0369;
        public static final int enter_money_edit=0x7f0b0240;
        public static final int enter_price=0x7f0b01eb;
        public static final int enter_price_unit=0x7f0b01ec;
        public static final int enter_text=0x7f0b02ca;
        public static final int enter_usernotes=0x7f0b01fa;
        public static final int enterprise_account=0x7f0b0072;
        public static final int enterprise_coupon=0x7f0b0070;
        public static final int enterprise_name=0x7f0b028d;
        public static final int enterprise_recharge=0x7f0b0074;
        public static final int enterprise_recharge_note=0x7f0b0075;
        public static final int error_404=0x7f0b005d;
        public static final int error_code=0x7f0b0432;
        public static final int error_msg_view=0x7f0b066e;
        public static final int error_tips=0x7f0b023f;
        public static final int expandableListView=0x7f0b024e;
        public static final int expanded=0x7f0b0025;
        public static final int explain_freeOfPayment=0x7f0b02cb;
        public static final int extra_panel=0x7f0b0424;
        public static final int extra_service_money=0x7f0b0483;
        public static final int f_bottom=0x7f0b0115;
        public static final int f_scroll_ll=0x7f0b0518;
        public static final int f_scroll_view=0x7f0b0519;
        public static final int f_search=0x7f0b0179;
        public static final int face_view=0x7f0b0397;
        public static final int face_view_pager=0x7f0b0392;
        public static final int feedback_add_picture=0x7f0b0096;
        public static final int feedback_bottom=0x7f0b009c;
        public static final int feedback_btn=0x7f0b0324;
        public static final int feedback_chat_icon=0x7f0b0503;
        public static final int feedback_detail=0x7f0b00a7;
        public static final int feedback_detail_content=0x7f0b009e;
        public static final int feedback_detail_name=0x7f0b009d;
        public static final int feedback_detail_scroll=0x7f0b0671;
        public static final int feedback_edit=0x7f0b0046;
        public static final int feedback_info=0x7f0b0323;
        public static final int feedback_item_icon=0x7f0b0325;
        public static final int feedback_item_name=0x7f0b0326;
        public static final int feedback_items_ll=0x7f0b0327;
        public static final int feedback_layout=0x7f0b0330;
        public static final int feedback_more_icon=0x7f0b0434;
        public static final int feedback_more_ll=0x7f0b0433;
        public static final int feedback_more_name=0x7f0b0435;
        public static final int feedback_net_error=0x7f0b00a6;
        public static final int feedback_null_data=0x7f0b00a1;
        public static final int feedback_order_bottom=0x7f0b00a0;
        public static final int feedback_order_icon=0x7f0b032b;
        public static final int feedback_order_list=0x7f0b009f;
        public static final int feedback_order_ll=0x7f0b032c;
        public static final int feedback_order_name=0x7f0b032e;
        public static final int feedback_order_time=0x7f0b032d;
        public static final int feedback_orderid=0x7f0b0091;
        public static final int feedback_orderid_ll=0x7f0b0090;
        public static final int feedback_parent_icon=0x7f0b0098;
        public static final int feedback_parent_ll=0x7f0b032f;
        public static final int feedback_parent_name=0x7f0b0099;
        public static final int feedback_parent_scrollview=0x7f0b009a;
        public static final int feedback_service=0x7f0b0322;
        public static final int feedback_top_ll=0x7f0b0336;
        public static final int feedback_top_text=0x7f0b0335;
        public static final int finals_head_back=0x7f0b0375;
        public static final int finals_head_back_icon=0x7f0b0376;
        public static final int finals_head_bg=0x7f0b0374;
        public static final int finals_head_more=0x7f0b037a;
        public static final int finals_head_more_fun=0x7f0b037c;
        public static final int finals_head_more_icon=0x7f0b037d;
        public static final int finals_head_more_txt=0x7f0b037b;
        public static final int finals_head_sub_title=0x7f0b0385;
        public static final int finals_head_title=0x7f0b0379;
        public static final int finals_head_title1=0x7f0b0387;
        public static final int finals_head_title_bg=0x7f0b0378;
        public static final int finalschat__message_key=0x7f0b0004;
        public static final int finalschat_tag_position_key=0x7f0b0005;
        public static final int first_index=0x7f0b01c1;
        public static final int first_pay=0x7f0b0307;
        public static final int fl_coupon_list=0x7f0b02e7;
        public static final int fl_inner=0x7f0b05be;
        public static final int fl_lunch_box_price=0x7f0b062f;
        public static final int fl_message=0x7f0b0528;
        public static final int fl_selsct_coupon=0x7f0b0080;
        public static final int fl_setting=0x7f0b052b;
        public static final int fl_shop_car=0x7f0b062e;
        public static final int flip=0x7f0b001e;
        public static final int flow_view=0x7f0b0639;
        public static final int forget_password=0x7f0b021d;
        public static final int frameLayout_addInfo_container=0x7f0b0167;
        public static final int free_and_paytype=0x7f0b02f1;
        public static final int free_of_payment=0x7f0b01a9;
        public static final int free_phone=0x7f0b0053;
        public static final int freight_describe=0x7f0b02f0;
        public static final int freightmoney=0x7f0b012f;
        public static final int fullWebView=0x7f0b04f3;
        public static final int full_reward=0x7f0b00d9;
        public static final int fullscreen=0x7f0b0020;
        public static final int function=0x7f0b03a2;
        public static final int function_view=0x7f0b021a;
        public static final int functions=0x7f0b03dd;
        public static final int get_money=0x7f0b0417;
        public static final int get_red_bag=0x7f0b0363;
        public static final int go_to_comment_button=0x7f0b03ef;
        public static final int go_to_comment_layout=0x7f0b03ee;
        public static final int go_to_pay=0x7f0b02d2;
        public static final int go_to_reward_button=0x7f0b03bc;
        public static final int go_to_reward_layout=0x7f0b03bb;
        public static final int goback=0x7f0b0111;
        public static final int going_order_list=0x7f0b0126;
        public static final int goodsWeightListView=0x7f0b02cf;
        public static final int goods_price_layout=0x7f0b058a;
        public static final int goods_price_text=0x7f0b058b;
        public static final int goods_type=0x7f0b01f5;
        public static final int goods_type_content=0x7f0b0466;
        public static final int goods_type_layout=0x7f0b0465;
        public static final int goods_weight=0x7f0b02a4;
        public static final int goods_weight_content=0x7f0b045c;
        public static final int goods_weight_layout=0x7f0b045a;
        public static final int goods_weight_name=0x7f0b0438;
        public static final int goods_weight_text=0x7f0b0439;
        public static final int goods_weight_title=0x7f0b045b;
        public static final int goodsmoney=0x7f0b0131;
        public static final int goodsmoney_layout=0x7f0b0130;
        public static final int goodsmoney_pay_state_tv=0x7f0b03d4;
        public static final int goodsview_frame=0x7f0b011a;
        public static final int goodsview_frame_top=0x7f0b0124;
        public static final int goodtypeView=0x7f0b0655;
        public static final int grab_red_bag=0x7f0b0316;
        public static final int gray_line=0x7f0b03c3;
        public static final int gridview=0x7f0b0006;
        public static final int group_msg_panel=0x7f0b0429;
        public static final int group_msg_text=0x7f0b042a;
        public static final int group_view=0x7f0b05da;
        public static final int guide_close=0x7f0b00b4;
        public static final int guide_close_icon=0x7f0b00b5;
        public static final int guide_first_image=0x7f0b00a9;
        public static final int guide_first_next=0x7f0b00aa;
        public static final int guide_fourth_image=0x7f0b00b2;
        public static final int guide_fourth_next=0x7f0b00b3;
        public static final int guide_item0_lay=0x7f0b00a8;
        public static final int guide_item1_lay=0x7f0b00ab;
        public static final int guide_item2_lay=0x7f0b00ae;
        public static final int guide_item3_lay=0x7f0b00b1;
        public static final int guide_second_image=0x7f0b00ac;
        public static final int guide_second_next=0x7f0b00ad;
        public static final int guide_third_image=0x7f0b00af;
        public static final int guide_third_next=0x7f0b00b0;
        public static final int guss_panel=0x7f0b03f3;
        public static final int guss_title=0x7f0b03f4;
        public static final int gv_photos_ar=0x7f0b0156;
        public static final int head=0x7f0b0303;
        public static final int headBgView=0x7f0b0496;
        public static final int head_arrowImageView=0x7f0b0514;
        public static final int head_lastUpdatedTextView=0x7f0b0517;
        public static final int head_portrait_iv=0x7f0b0283;
        public static final int head_progressBar=0x7f0b0515;
        public static final int head_tipsTextView=0x7f0b0516;
        public static final int head_type0=0x7f0b0384;
        public static final int head_type1=0x7f0b0386;
        public static final int hidden=0x7f0b0026;
        public static final int history_list=0x7f0b018d;
        public static final int history_list_panel=0x7f0b0400;
        public static final int history_viewpager=0x7f0b036d;
        public static final int hl_head_ar=0x7f0b014f;
        public static final int home_ad_view=0x7f0b0522;
        public static final int home_addr_ll=0x7f0b06c1;
        public static final int home_addr_receive=0x7f0b068a;
        public static final int home_addr_send=0x7f0b0686;
        public static final int home_address=0x7f0b043d;
        public static final int home_bottom_menu_more=0x7f0b0684;
        public static final int home_btns_view=0x7f0b051d;
        public static final int home_buttons_ll=0x7f0b0676;
        public static final int home_close_ed=0x7f0b06b9;
        public static final int home_close_note=0x7f0b06be;
        public static final int home_collect_receive=0x7f0b068c;
        public static final int home_collect_send=0x7f0b0688;
        public static final int home_content_ll=0x7f0b0520;
        public static final int home_gary_bg=0x7f0b051a;
        public static final int home_icon_view=0x7f0b043c;
        public static final int home_layout=0x7f0b043b;
        public static final int home_menu_scroll=0x7f0b0682;
        public static final int home_menu_view=0x7f0b051e;
        public static final int home_note_view=0x7f0b06c0;
        public static final int home_order_content=0x7f0b0521;
        public static final int home_order_ll=0x7f0b051f;
        public static final int home_order_view=0x7f0b0683;
        public static final int home_phone_receive=0x7f0b068b;
        public static final int home_phone_send=0x7f0b0687;
        public static final int home_root_ll=0x7f0b051b;
        public static final int home_sound=0x7f0b043a;
        public static final int home_title_bar=0x7f0b0441;
        public static final int home_top_ll=0x7f0b051c;
        public static final int home_top_view=0x7f0b0444;
        public static final int home_type_title=0x7f0b06bc;
        public static final int home_type_view=0x7f0b06bd;
        public static final int host=0x7f0b01bb;
        public static final int hot_label=0x7f0b033d;
        public static final int hot_line=0x7f0b01a5;
        public static final int hot_search_ll=0x7f0b033c;
        public static final int hour=0x7f0b05ae;
        public static final int huodao_name=0x7f0b0587;
        public static final int i_know=0x7f0b0278;
        public static final int ico_location=0x7f0b0108;
        public static final int icon=0x7f0b03a1;
        public static final int icon_account=0x7f0b02ea;
        public static final int icon_code=0x7f0b00c3;
        public static final int icon_collections_pay=0x7f0b01f0;
        public static final int icon_gondsmoney=0x7f0b01e9;
        public static final int icon_head=0x7f0b0310;
        public static final int icon_location=0x7f0b00e3;
        public static final int icon_note=0x7f0b01f8;
    
        public static final int icon_send_loading = 2131427566;
        public static final int icon_userhall = 2131428983;
        public static final int icon_warings = 2131428699;
        public static final int icon_warnings = 2131427836;
        public static final int imageView = 2131427700;
        public static final int imageView2 = 2131428791;
        public static final int imageViewPreview = 2131429314;
        public static final int image_view_crop = 2131428875;
        public static final int img = 2131428894;
        public static final int imgClose = 2131427887;
        public static final int imgEmoji = 2131429121;
        public static final int imgIcon = 2131427893;
        public static final int imgRichpushBtnBack = 2131428591;
        public static final int imgView = 2131428592;
        public static final int img_aliay = 2131427628;
        public static final int img_balance = 2131427624;
        public static final int img_freeOfPayment = 2131427630;
        public static final int img_unknown = 2131428364;
        public static final int img_weixin = 2131427626;
        public static final int import_goods_money = 2131428048;
        public static final int include_sure_btn = 2131428028;
        public static final int indicator = 2131428179;
        public static final int infos = 2131427906;
        public static final int ingore = 2131428049;
        public static final int input = 2131427965;
        public static final int input_edit_panel = 2131428390;
        public static final int input_view = 2131428811;
        public static final int inputs = 2131428389;
        public static final int insuranceListView = 2131428051;
        public static final int invite = 2131428864;
        public static final int invite_get_reward = 2131427459;
        public static final int invite_list = 2131429010;
        public static final int invite_num = 2131428863;
        public static final int invite_reward_explain = 2131428056;
        public static final int invite_reward_view = 2131427517;
        public static final int invite_share_panel = 2131427516;
        public static final int invoice_types = 2131427905;
        public static final int is_collections_account = 2131428468;
        public static final int is_defalt_txt = 2131428423;
        public static final int is_default_shop = 2131428422;
        public static final int is_expired = 2131428009;
        public static final int is_selected = 2131428012;
        public static final int is_sub = 2131428839;
        public static final int item = 2131428610;
        public static final int item0 = 2131427772;
        public static final int item0_0 = 2131429040;
        public static final int item0_1 = 2131429042;
        public static final int item0_2 = 2131429043;
        public static final int item0_3 = 2131429041;
        public static final int item1 = 2131427773;
        public static final int item2 = 2131427774;
        public static final int item3 = 2131427775;
        public static final int item_back = 2131428207;
        public static final int item_background_img = 2131427463;
        public static final int item_content = 2131428536;
        public static final int item_female = 2131428025;
        public static final int item_front = 2131428210;
        public static final int item_home_order_title = 2131428586;
        public static final int item_home_type_icon = 2131428517;
        public static final int item_home_type_name = 2131428518;
        public static final int item_image = 2131428202;
        public static final int item_layout = 2131428807;
        public static final int item_listview_item = 2131428527;
        public static final int item_listview_section = 2131428528;
        public static final int item_male = 2131428024;
        public static final int item_name = 2131427791;
        public static final int item_note_tv = 2131428550;
        public static final int item_order_type_title = 2131429035;
        public static final int item_reason = 2131428007;
        public static final int item_text = 2131428203;
        public static final int item_third = 2131428026;
        public static final int item_umeng_img = 2131428583;
        public static final int item_umeng_tx = 2131428584;
        public static final int item_v = 2131428537;
        public static final int iv_album_la = 2131428597;
        public static final int iv_back_vb = 2131427665;
        public static final int iv_content_vpp = 2131429046;
        public static final int iv_driver_icon = 2131428126;
        public static final int iv_file_icon = 2131429092;
        public static final int iv_forzen_select = 2131427376;
        public static final int iv_head = 2131428515;
        public static final int iv_index_la = 2131428600;
        public static final int iv_item_account_userhead_title = 2131428531;
        public static final int iv_level_icon = 2131429018;
        public static final int iv_photo_lpsi = 2131428605;
        public static final int iv_pic = 2131428916;
        public static final int iv_redlabel = 2131428516;
        public static final int iv_running_main = 2131428557;
        public static final int iv_stop_download = 2131429098;
        public static final int iv_user_photo = 2131429014;
        public static final int jiandan = 2131428753;
        public static final int job_number = 2131428123;
        public static final int junit_text = 2131427335;
        public static final int key_board = 2131427394;
        public static final int launch_product_query = 2131427336;
        public static final int lay_down = 2131427349;
        public static final int layout = 2131429044;
        public static final int layout_album_ar = 2131427671;
        public static final int layout_left_la = 2131428596;
        public static final int layout_newAddr = 2131428831;
        public static final int layout_new_first_tip = 2131427579;
        public static final int layout_scr_bottom = 2131429125;
        public static final int layout_toolbar_ar = 2131427673;
        public static final int layout_top_app = 2131427659;
        public static final int lef_point = 2131428215;
        public static final int left = 2131427346;
        public static final int left_icon = 2131428108;
        public static final int left_icon_bg = 2131428234;
        public static final int left_search_icon = 2131427704;
        public static final int left_title = 2131428232;
        public static final int leval = 2131427428;
        public static final int li_aliay = 2131427627;
        public static final int li_balance = 2131427623;
        public static final int li_freeOfPayment = 2131427629;
        public static final int li_huodao = 2131428742;
        public static final int li_money = 2131428740;
        public static final int li_weixin = 2131427625;
        public static final int life_quality = 2131427976;
        public static final int line = 2131428199;
        public static final int line_seller_register = 2131428847;
        public static final int linkman = 2131427596;
        public static final int linkman_mobile = 2131427600;
        public static final int list = 2131427386;
        public static final int listview = 2131427876;
        public static final int listview_conversation = 2131427871;
        public static final int listview_department = 2131427950;
        public static final int list_collections_record = 2131428272;
        public static final int list_scroll = 2131427387;
        public static final int list_title = 2131427841;
        public static final int list_type_txt = 2131427707;
        public static final int list_view = 2131428072;
        public static final int ll_account = 2131428654;
        public static final int ll_account_bill = 2131427385;
        public static final int ll_business_panel = 2131427439;
        public static final int ll_content = 2131429204;
        public static final int ll_coupon = 2131428666;
        public static final int ll_coupon_descript = 2131428547;
        public static final int ll_coupon_overdue_tip = 2131428068;
        public static final int ll_delete_all = 2131428907;
        public static final int ll_download_progress = 2131429096;
        public static final int ll_enterprise_info = 2131427991;
        public static final int ll_forzen_click = 2131427374;
        public static final int ll_identifycoed = 2131428618;
        public static final int ll_left = 2131428913;
        public static final int ll_location = 2131427557;
        public static final int ll_map_desc = 2131428159;
        public static final int ll_new_coupon_tip = 2131428069;
        public static final int ll_nim_message_item_text_parent = 2131429266;
        public static final int ll_recharge = 2131428656;
        public static final int ll_root = 2131428082;
        public static final int ll_sacnned_successed = 2131427558;
        public static final int ll_scan_location = 2131429005;
        public static final int ll_scann_fail = 2131427568;
        public static final int ll_shop = 2131428917;
        public static final int ll_shop_car_bg = 2131428908;
        public static final int ll_shopcar = 2131428898;
        public static final int ll_specifi = 2131428904;
        public static final int ll_taxpayer_code = 2131427912;
        public static final int ll_ticker_addr = 2131427929;
        public static final int ll_ticker_email = 2131427931;
        public static final int ll_time = 2131427559;
        public static final int ll_user_info = 2131428685;
        public static final int load_more = 2131428627;
        public static final int loading = 2131428239;
        public static final int loading_layout = 2131429347;
        public static final int loading_text = 2131428602;
        public static final int loans = 2131428379;
        public static final int loans_unit = 2131428380;
        public static final int location_layout = 2131427591;
        public static final int location_view = 2131428237;
        public static final int login_by_third = 2131427868;
        public static final int login_ll = 2131427862;
        public static final int login_voice_code = 2131427520;
        public static final int logo = 2131428032;
        public static final int look_bag_detail = 2131428262;
        public static final int lv_ablum_ar = 2131427672;
        public static final int lv_catogary = 2131427853;
        public static final int lv_edit_personal = 2131427468;
        public static final int lv_edit_personal2 = 2131427469;
        public static final int lv_good = 2131427854;
        public static final int lv_phone_relation = 2131427657;
        public static final int ly_invite = 2131428861;
        public static final int m_timeview = 2131428018;
        public static final int m_top_map = 2131427551;
        public static final int mail_view_content_layout = 2131429316;
        public static final int main_menu_adview = 2131428197;
        public static final int mainslid_menu_minut_circle = 2131427561;
        public static final int mainslid_menu_msg_icon = 2131427577;
        public static final int make_a_appointment = 2131427811;
        public static final int make_a_appointment_name = 2131427813;
        public static final int make_a_appointment_text = 2131427815;
        public static final int manHeadRoundBgView = 2131428305;
        public static final int manualOnly = 2131427353;
        public static final int mapView = 2131428643;
        public static final int map_loading = 2131427553;
        public static final int map_view = 2131427389;
        public static final int map_view_bg = 2131427582;
        public static final int margin = 2131427361;
        public static final int maskView = 2131428644;
        public static final int messageActivityBottomLayout = 2131429136;
        public static final int messageActivityLayout = 2131429148;
        public static final int messageListView = 2131429152;
        public static final int message_activity_background = 2131429151;
        public static final int message_activity_list_view_container = 2131429150;
        public static final int message_fragment_container = 2131429132;
        public static final int message_item_audio_container = 2131429181;
        public static final int message_item_audio_duration = 2131429183;
        public static final int message_item_audio_playing_animation = 2131429182;
        public static final int message_item_audio_unread_indicator = 2131429184;
        public static final int message_item_file_icon_image = 2131429207;
        public static final int message_item_file_name_label = 2131429205;
        public static final int message_item_file_status_label = 2131429206;
        public static final int message_item_thumb_cover = 2131429249;
        public static final int message_item_thumb_progress_text = 2131429250;
        public static final int message_item_thumb_thumbnail = 2131429248;
        public static final int message_item_unsupport_container = 2131429269;
        public static final int message_item_unsupport_desc = 2131429272;
        public static final int message_item_unsupport_image = 2131429270;
        public static final int message_item_unsupport_title = 2131429271;
        public static final int message_tips_label = 2131429149;
        public static final int min = 2131428783;
        public static final int min_limit_money = 2131427901;
        public static final int minute = 2131429067;
        public static final int moments_view = 2131428824;
        public static final int money = 2131427900;
        public static final int moneyTips = 2131428715;
        public static final int money_describe = 2131428809;
        public static final int money_tv = 2131428741;
        public static final int month = 2131428780;
        public static final int more = 2131427952;
        public static final int more_details_layout = 2131428003;
        public static final int more_function = 2131428391;
        public static final int more_items = 2131427535;
        public static final int more_order = 2131428562;
        public static final int more_panel = 2131428249;
        public static final int more_quire_txt = 2131428646;
        public static final int more_service_ll = 2131429062;
        public static final int more_title_layout = 2131428645;
        public static final int must_fill = 2131427909;
        public static final int myAddressListView = 2131427546;
        public static final int myself_faild = 2131428687;
        public static final int myself_info_ll = 2131428678;
        public static final int myself_iv = 2131428680;
        public static final int myself_iv_bg = 2131428679;
        public static final int myself_level = 2131428688;
        public static final int myself_level_icon = 2131428689;
        public static final int myself_level_name = 2131428690;
        public static final int myself_level_note = 2131428691;
        public static final int myself_nickname = 2131428684;
        public static final int myself_phone = 2131428686;
        public static final int my_coupon_listview = 2131428010;
        public static final int my_order_view = 2131428695;
        public static final int my_seller = 2131428842;
        public static final int my_state = 2131428301;
        public static final int mydriver_pager = 2131428694;
        public static final int name = 2131427424;
        public static final int nearby_title = 2131428978;
        public static final int new_first_tip = 2131427580;
        public static final int new_message_tip_layout = 2131429276;
        public static final int new_message_tip_text_view = 2131429277;
        public static final int next = 2131427393;
        public static final int next_step = 2131427416;
        public static final int nick_lef_inner_layout = 2131428683;
        public static final int nick_lef_ll = 2131428682;
        public static final int nim_message_emoticon_container = 2131429137;
        public static final int nim_message_item_text_body = 2131429185;
        public static final int no_speak = 2131428392;
        public static final int none = 2131427362;
        public static final int noon = 2131429066;
        public static final int noshop_view = 2131427733;
        public static final int not_address = 2131427713;
        public static final int not_open_city = 2131429021;
        public static final int note = 2131428822;
        public static final int noteRootView = 2131428922;
        public static final int note_close_text = 2131429051;
        public static final int note_content = 2131428309;
        public static final int note_info_panel = 2131428939;
        public static final int note_layout = 2131428455;
        public static final int note_line = 2131429050;
        public static final int note_parent_layout = 2131428162;
        public static final int note_title = 2131427833;
        public static final int notes = 2131428478;
        public static final int notes_content = 2131428456;
        public static final int notes_layout = 2131427831;
        public static final int notes_parent = 2131428941;
        public static final int notes_title = 2131428940;
        public static final int notes_view = 2131428923;
        public static final int notification_runman_no = 2131428374;
        public static final int num0 = 2131428066;
        public static final int num1 = 2131428057;
        public static final int num2 = 2131428058;
        public static final int num3 = 2131428059;
        public static final int num4 = 2131428060;
        public static final int num5 = 2131428061;
        public static final int num6 = 2131428062;
        public static final int num7 = 2131428063;
        public static final int num8 = 2131428064;
        public static final int num9 = 2131428065;
        public static final int number = 2131427425;
        public static final int office = 2131427426;
        public static final int officeOrderCostView = 2131428697;
        public static final int office_address = 2131428416;
        public static final int office_icon_view = 2131428415;
        public static final int office_layout = 2131428414;
        public static final int office_more_details_layout = 2131427616;
        public static final int often_logo = 2131428564;
        public static final int one_addshop = 2131428841;
        public static final int one_name = 2131428845;
        public static final int one_phone = 2131428846;
        public static final int one_shop_address = 2131428844;
        public static final int one_shopname = 2131428843;
        public static final int online_complain = 2131428146;
        public static final int open_freeOfPayment = 2131428044;
        public static final int open_price_detail_view = 2131428971;
        public static final int operations_iv = 2131428180;
        public static final int operations_tv = 2131428193;
        public static final int options1 = 2131428776;
        public static final int options2 = 2131428777;
        public static final int options3 = 2131428778;
        public static final int optionspicker = 2131428775;
        public static final int orangeLineTextView = 2131428204;
        public static final int orderCostView = 2131428395;
        public static final int orderListBottomView = 2131428728;
        public static final int orderStateView = 2131428462;
        public static final int orderTraceLayout = 2131428300;
        public static final int orderTypeStateView = 2131428304;
        public static final int orderTypeView = 2131428460;
        public static final int order_advertisement = 2131428310;
        public static final int order_code = 2131427985;
        public static final int order_count = 2131428736;
        public static final int order_count_view = 2131428735;
        public static final int order_delete = 2131428147;
        public static final int order_detail = 2131428556;
        public static final int order_detial = 2131428318;
        public static final int order_detial_panel = 2131427380;
        public static final int order_distance_content = 2131428452;
        public static final int order_distance_layout = 2131428451;
        public static final int order_divider_line = 2131428754;
        public static final int order_fee = 2131428510;
        public static final int order_fee_ll = 2131428509;
        public static final int order_feedback = 2131428145;
        public static final int order_function = 2131427730;
        public static final int order_goods_view = 2131428461;
        public static final int order_id_content = 2131428425;
        public static final int order_info = 2131428294;
        public static final int order_listview = 2131427635;
        public static final int order_note_ll = 2131429055;
        public static final int order_num_tip = 2131427575;
        public static final int order_num_tip_ll = 2131427573;
        public static final int order_operations_view = 2131427611;
        public static final int order_panel = 2131427552;
        public static final int order_pay = 2131427634;
        public static final int order_phone = 2131428737;
        public static final int order_quickentry = 2131427581;
        public static final int order_reward = 2131428723;
        public static final int order_rule = 2131428268;
        public static final int order_share_ll = 2131428311;
        public static final int order_share_share = 2131428313;
        public static final int order_share_share_lefticon = 2131428314;
        public static final int order_share_share_txt = 2131428315;
        public static final int order_share_show = 2131428312;
        public static final int order_state = 2131428658;
        public static final int order_time = 2131428757;
        public static final int order_trace = 2131428560;
        public static final int order_view_pager = 2131428178;
        public static final int order_wait = 2131428558;
        public static final int orders = 2131427703;
        public static final int other_condition_layout = 2131427827;
        public static final int other_edittext = 2131427694;
        public static final int other_info_panel = 2131428274;
        public static final int others_ll = 2131428307;
        public static final int outmost_container = 2131428603;
        public static final int page_number = 2131429034;
        public static final int paoyuifei = 2131428744;
        public static final int parent = 2131427839;
        public static final int pay = 2131428752;
        public static final int payMoney = 2131428714;
        public static final int pay_balance_lack_tv = 2131428709;
        public static final int pay_framelayout_container = 2131428151;
        public static final int pay_img_circle = 2131428713;
        public static final int pay_img_icon = 2131428710;
        public static final int pay_subtitle_tv = 2131428712;
        public static final int pay_title_tv = 2131428711;
        public static final int payment_collections = 2131427754;
        public static final int payment_date = 2131428378;
        public static final int pb_download = 2131429097;
        public static final int pb_loading_vpp = 2131429045;
        public static final int person_address = 2131427654;
        public static final int person_address_ll = 2131427653;
        public static final int person_birthday_ll = 2131427643;
        public static final int person_birthday_star = 2131427645;
        public static final int person_birthday_text = 2131427646;
        public static final int person_birthday_text1 = 2131427644;
        public static final int person_head_view = 2131427636;
        public static final int person_industry_ll = 2131427647;
        public static final int person_industry_star = 2131427649;
        public static final int person_industry_text = 2131427650;
        public static final int person_industry_text1 = 2131427648;
        public static final int person_name = 2131427638;
        public static final int person_nickname = 2131427470;
        public static final int person_phone = 2131427652;
        public static final int person_phone_numb = 2131427972;
        public static final int person_position = 2131427974;
        public static final int person_savebtn = 2131427471;
        public static final int person_sex_ll = 2131427639;
        public static final int person_sex_star = 2131427641;
        public static final int person_sex_text = 2131427642;
        public static final int person_sex_text1 = 2131427640;
        public static final int persons_num = 2131427980;
        public static final int phone = 2131427392;
        public static final int phone_invite = 2131428083;
        public static final int phone_list = 2131428830;
        public static final int phone_numb = 2131427953;
        public static final int phone_relation_addr_close = 2131428796;
        public static final int phone_relation_addr_title = 2131428795;
        public static final int phone_tip = 2131428767;
        public static final int phonenum = 2131428739;
        public static final int picker_album_fragment = 2131429281;
        public static final int picker_bottombar = 2131429278;
        public static final int picker_bottombar_preview = 2131429279;
        public static final int picker_bottombar_select = 2131429280;
        public static final int picker_image_folder_listView = 2131429286;
        public static final int picker_image_folder_loading = 2131429283;
        public static final int picker_image_folder_loading_empty = 2131429285;
        public static final int picker_image_folder_loading_tips = 2131429284;
        public static final int picker_image_preview_operator_bar = 2131429289;
        public static final int picker_image_preview_orignal_image = 2131429290;
        public static final int picker_image_preview_orignal_image_tip = 2131429291;
        public static final int picker_image_preview_photos_select = 2131429087;
        public static final int picker_image_preview_root = 2131429287;
        public static final int picker_image_preview_send = 2131429292;
        public static final int picker_image_preview_viewpager = 2131429288;
        public static final int picker_images_gridview = 2131429293;
        public static final int picker_photo_grid_item_img = 2131429294;
        public static final int picker_photo_grid_item_select = 2131429296;
        public static final int picker_photo_grid_item_select_hotpot = 2131429295;
        public static final int picker_photofolder_cover = 2131429297;
        public static final int picker_photofolder_info = 2131429298;
        public static final int picker_photofolder_num = 2131429299;
        public static final int picker_photos_fragment = 2131429282;
        public static final int play_audio_mode_tips_bar = 2131429164;
        public static final int play_audio_mode_tips_indicator = 2131429165;
        public static final int play_audio_mode_tips_label = 2131429166;
        public static final int plentyinvite = 2131428860;
        public static final int plguin_extra = 2131428241;
        public static final int plus_money = 2131428926;
        public static final int plus_money_title = 2131428925;
        public static final int popLayoutId = 2131428587;
        public static final int preview_view = 2131427701;
        public static final int price = 2131427399;
        public static final int priceup_tip1 = 2131427618;
        public static final int price_content = 2131428441;
        public static final int price_detail = 2131427681;
        public static final int price_detail_view = 2131427583;
        public static final int price_note = 2131427686;
        public static final int price_panel = 2131427816;
        public static final int price_text = 2131427818;
        public static final int price_title = 2131428948;
        public static final int pro_server_list = 2131429059;
        public static final int problem_rl = 2131427759;
        public static final int progress_bar_parent = 2131428885;
        public static final int progress_dialog_icon = 2131428975;
        public static final int progress_icon = 2131428400;
        public static final int protocol_view = 2131428053;
        public static final int pubtime_content = 2131428426;
        public static final int pullDownFromTop = 2131427354;
        public static final int pullFromEnd = 2131427355;
        public static final int pullFromStart = 2131427356;
        public static final int pullUpFromBottom = 2131427357;
        public static final int pull_out = 2131427350;
        public static final int pull_to_refresh_bg_image = 2131428803;
        public static final int pull_to_refresh_image = 2131428800;
        public static final int pull_to_refresh_progress = 2131428626;
    }

    public static final class drawable {
        public static final int active_share = 0x7f020007;
        public static final int add_order_bg = 0x7f020008;
        public static final int add_safe_txt_selector = 0x7f020009;
        public static final int addcomment_bg = 0x7f02000a;
        public static final int addorder_content_bg = 0x7f02000b;
        public static final int addorder_red_icon = 0x7f02000c;
        public static final int addorder_white_round_bg = 0x7f02000d;
        public static final int addr_check = 0x7f02000e;
        public static final int addr_check_selector = 0x7f02000f;
        public static final int addr_check_uncheck = 0x7f020010;
        public static final int addr_map_top_bg = 0x7f020011;
        public static final int addr_title_txt_selector = 0x7f020012;
        public static final int address_edit_bg = 0x7f020013;
        public static final int address_favor_icon = 0x7f020014;
        public static final int address_history_icon = 0x7f020015;
        public static final int address_near_icon = 0x7f020016;
        public static final int address_near_icon_sel = 0x7f020017;
        public static final int address_pager_selector = 0x7f020018;
        public static final int address_reads_contacts = 0x7f020019;
        public static final int address_search_icon = 0x7f02001a;
        public static final int address_search_phone = 0x7f02001b;
        public static final int address_selector = 0x7f02001c;
        public static final int addsafe = 0x7f02001d;
        public static final int adress_icon_user = 0x7f02001e;
        public static final int adress_select_search = 0x7f02001f;
        public static final int advert = 0x7f020020;
        public static final int aggreementserver = 0x7f020021;
        public static final int amap_bus = 0x7f020022;
        public static final int amap_car = 0x7f020023;
        public static final int amap_end = 0x7f020024;
        public static final int amap_man = 0x7f020025;
        public static final int amap_ride = 0x7f020026;
        public static final int amap_start = 0x7f020027;
        public static final int amap_through = 0x7f020028;
        public static final int anim_all_start = 0x7f020029;
        public static final int anim_boy = 0x7f02002a;
        public static final int anim_close = 0x7f02002b;
        public static final int anim_go_share = 0x7f02002c;
        public static final int anim_light = 0x7f02002d;
        public static final int anim_light_box = 0x7f02002e;
        public static final int anim_list = 0x7f02002f;
        public static final int anim_start = 0x7f020030;
        public static final int anim_tree = 0x7f020031;
        public static final int area_rountal_white_bg = 0x7f020032;
        public static final int arrow = 0x7f020033;
        public static final int arrow_gray_right = 0x7f020034;
        public static final int arrow_right_straight = 0x7f020035;
        public static final int arrow_selector = 0x7f020036;
        public static final int back_line = 0x7f020037;
        public static final int baojia_server_selector = 0x7f020038;
        public static final int baseprogress_loading_bg = 0x7f020039;
        public static final int bd_asr_mic = 0x7f02003a;
        public static final int bd_asr_wave = 0x7f02003b;
        public static final int bdp_update_bg_dialog_bg_white = 0x7f02003c;
        public static final int bdp_update_bg_dialog_btn_blue = 0x7f02003d;
        public static final int bdp_update_bg_dialog_btn_white = 0x7f02003e;
        public static final int bdp_update_bg_dialog_content = 0x7f02003f;
        public static final int bdp_update_bg_dialog_title = 0x7f020040;
        public static final int bdp_update_btn_blue_normal = 0x7f020041;
        public static final int bdp_update_btn_blue_pressed = 0x7f020042;
        public static final int bdp_update_btn_blue_selector = 0x7f020043;
        public static final int bdp_update_btn_font = 0x7f020044;
        public static final int bdp_update_icon_close = 0x7f020045;
        public static final int bdp_update_icon_warnning = 0x7f020046;
        public static final int bdp_update_img_tip = 0x7f020047;
        public static final int bdp_update_logo = 0x7f020048;
        public static final int bdp_update_progress_download = 0x7f020049;
        public static final int bg_album_border = 0x7f02004a;
        public static final int bg_back_arrow_white_selector = 0x7f02004b;
        public static final int bg_banner_all = 0x7f02004c;
        public static final int bg_banner_all_normal = 0x7f02004d;
        public static final int bg_banner_all_press = 0x7f02004e;
        public static final int bg_banner_bottom = 0x7f02004f;
        public static final int bg_banner_down_normal = 0x7f020050;
        public static final int bg_banner_down_press = 0x7f020051;
        public static final int bg_banner_top = 0x7f020052;
        public static final int bg_banner_up_normal = 0x7f020053;
        public static final int bg_banner_up_press = 0x7f020054;
        public static final int bg_chat_sound = 0x7f020055;
        public static final int bg_dark = 0x7f020056;
        public static final int bg_dark_selector = 0x7f020057;
        public static final int bg_dark_translucent = 0x7f020058;
        public static final int bg_feedback_chat_input = 0x7f020059;
        public static final int bg_feedback_chat_order = 0x7f02005a;
        public static final int bg_feedback_chat_time = 0x7f02005b;
        public static final int bg_feedback_classify_item = 0x7f02005c;
        public static final int bg_feedback_left = 0x7f02005d;
        public static final int bg_feedback_online = 0x7f02005e;
        public static final int bg_feedback_online_bottom = 0x7f02005f;
        public static final int bg_feedback_online_icon = 0x7f020060;
        public static final int bg_feedback_online_item = 0x7f020061;
        public static final int bg_feedback_online_text = 0x7f020062;
        public static final int bg_feedback_order_bottom = 0x7f020063;
        public static final int bg_feedback_order_top = 0x7f020064;
        public static final int bg_feedback_right = 0x7f020065;
        public static final int bg_feedback_round = 0x7f020066;
        public static final int bg_feedback_service = 0x7f020067;
        public static final int bg_feedback_top = 0x7f020068;
        public static final int bg_feedback_top_item = 0x7f020069;
        public static final int bg_grey_dark = 0x7f02006a;
        public static final int bg_import_goods_money = 0x7f02006b;
        public static final int bg_loading = 0x7f02006c;
        public static final int bg_title = 0x7f02006d;
        public static final int bg_title_normal = 0x7f02006e;
        public static final int bg_title_pressed = 0x7f02006f;
        public static final int bg_ysf_message_text_left_pressed = 0x7f020070;
        public static final int bg_ysf_text_message_left_bg = 0x7f020071;
        public static final int black_bg_selector = 0x7f020072;
        public static final int black_border = 0x7f020073;
        public static final int black_border_selector = 0x7f020074;
        public static final int black_gold_selector = 0x7f020075;
        public static final int black_orangle_selector = 0x7f020076;
        public static final int black_selector_bottom = 0x7f020077;
        public static final int black_selector_center = 0x7f020078;
        public static final int black_selector_top = 0x7f020079;
        public static final int black_transp_circ_ripple = 0x7f02007a;
        public static final int bottom_img = 0x7f02007b;
        public static final int bottom_line = 0x7f02007c;
        public static final int bottom_line_bg = 0x7f02007d;
        public static final int btn_back_selector = 0x7f02007e;
        public static final int btn_black_textcolor_selector = 0x7f02007f;
        public static final int btn_camera_selector = 0x7f020080;
        public static final int btn_checkbox_selector = 0x7f020081;
        public static final int btn_green_selector_rectangle = 0x7f020082;
        public static final int btn_invite_bg = 0x7f020083;
        public static final int btn_loc_bg = 0x7f020084;
        public static final int btn_sure_textselector = 0x7f020085;
        public static final int btn_top_bg = 0x7f020086;
        public static final int business__info_item_bg = 0x7f020087;
        public static final int business_dash_line = 0x7f020088;
        public static final int business_edit_pressed = 0x7f020089;
        public static final int business_edit_selector = 0x7f02008a;
        public static final int business_guide_selector = 0x7f02008b;
        public static final int business_help_arrow_right = 0x7f02008c;
        public static final int business_icon__item_coupon = 0x7f02008d;
        public static final int business_icon_account = 0x7f02008e;
        public static final int business_icon_admin = 0x7f02008f;
        public static final int business_icon_back = 0x7f020090;
        public static final int business_icon_bill = 0x7f020091;
        public static final int business_icon_department = 0x7f020092;
        public static final int business_icon_edot = 0x7f020093;
        public static final int business_icon_help = 0x7f020094;
        public static final int business_icon_pay = 0x7f020095;
        public static final int business_icon_right_arrow = 0x7f020096;
        public static final int business_icon_rule = 0x7f020097;
        public static final int business_icon_service = 0x7f020098;
        public static final int business_icon_to_order = 0x7f020099;
        public static final int business_icon_unenable_pay = 0x7f02009a;
        public static final int business_icon_unopen = 0x7f02009b;
        public static final int business_icon_workmate = 0x7f02009c;
        public static final int business_item_bg_pressed = 0x7f02009d;
        public static final int business_item_selector = 0x7f02009e;
        public static final int business_order_census = 0x7f02009f;
        public static final int business_red_rounctal = 0x7f0200a0;
        public static final int business_top_bg = 0x7f0200a1;
        public static final int business_top_item_bg = 0x7f0200a2;
        public static final int bussiness_add_peron_success = 0x7f0200a3;
        public static final int bussiness_add_person = 0x7f0200a4;
        public static final int bussiness_add_person_dialog_bg = 0x7f0200a5;
        public static final int bussiness_adm_01 = 0x7f0200a6;
        public static final int bussiness_adm_02 = 0x7f0200a7;
        public static final int bussiness_adm_03 = 0x7f0200a8;
        public static final int bussiness_arrow_down = 0x7f0200a9;
        public static final int bussiness_arrow_right = 0x7f0200aa;
        public static final int bussiness_arrow_selector = 0x7f0200ab;
        public static final int bussiness_botm_round_bg = 0x7f0200ac;
        public static final int bussiness_bottom_adm_iv_selector = 0x7f0200ad;
        public static final int bussiness_bottom_btn_bg = 0x7f0200ae;
        public static final int bussiness_bottom_delete_iv_selector = 0x7f0200af;
        public static final int bussiness_bottom_light_darkline = 0x7f0200b0;
        public static final int bussiness_bottom_tv_selector = 0x7f0200b1;
        public static final int bussiness_bottom_update_iv_selector = 0x7f0200b2;
        public static final int bussiness_button_cancel = 0x7f0200b3;
        public static final int bussiness_button_success = 0x7f0200b4;
        public static final int bussiness_chapter_normal = 0x7f0200b5;
        public static final int bussiness_chapter_pressed = 0x7f0200b6;
        public static final int bussiness_chapter_selector = 0x7f0200b7;
        public static final int bussiness_circle_selected = 0x7f0200b8;
        public static final int bussiness_circle_selector = 0x7f0200b9;
        public static final int bussiness_circle_unselected = 0x7f0200ba;
        public static final int bussiness_common_roundbg = 0x7f0200bb;
        public static final int bussiness_common_title_bg = 0x7f0200bc;
        public static final int bussiness_delete_01 = 0x7f0200bd;
        public static final int bussiness_delete_02 = 0x7f0200be;
        public static final int bussiness_delete_03 = 0x7f0200bf;
        public static final int bussiness_department_delete = 0x7f0200c0;
        public static final int bussiness_department_edit = 0x7f0200c1;
        public static final int bussiness_edit_rule = 0x7f0200c2;
        public static final int bussiness_edit_rule_success = 0x7f0200c3;
        public static final int bussiness_employee_default_head_icon = 0x7f0200c4;
        public static final int bussiness_icon_bottom_rounctal = 0x7f0200c5;
        public static final int bussiness_icon_coupon = 0x7f0200c6;
        public static final int bussiness_icon_l = 0x7f0200c7;
        public static final int bussiness_icon_recharge = 0x7f0200c8;
        public static final int bussiness_icon_slide = 0x7f0200c9;
        public static final int bussiness_item_day_bg_selector = 0x7f0200ca;
        public static final int bussiness_link_iv = 0x7f0200cb;
        public static final int bussiness_modify_employe = 0x7f0200cc;
        public static final int bussiness_person_position_bg_1 = 0x7f0200cd;
        public static final int bussiness_person_position_bg_2 = 0x7f0200ce;
        public static final int bussiness_point = 0x7f0200cf;
        public static final int bussiness_record_completed = 0x7f0200d0;
        public static final int bussiness_record_tips_selector = 0x7f0200d1;
        public static final int bussiness_record_uncompleted = 0x7f0200d2;
        public static final int bussiness_round_bg_no_line = 0x7f0200d3;
        public static final int bussiness_round_orangle_selector = 0x7f0200d4;
        public static final int bussiness_round_rule = 0x7f0200d5;
        public static final int bussiness_switch_off = 0x7f0200d6;
        public static final int bussiness_switch_on = 0x7f0200d7;
        public static final int bussiness_ticket_cancel_selector = 0x7f0200d8;
        public static final int bussiness_ticket_edit = 0x7f0200d9;
        public static final int bussiness_ticket_on_tips = 0x7f0200da;
        public static final int bussiness_ticket_sure_selector = 0x7f0200db;
        public static final int bussiness_ticket_tips = 0x7f0200dc;
        public static final int bussiness_top_round_bg = 0x7f0200dd;
        public static final int bussiness_trans_whiteer_selector = 0x7f0200de;
        public static final int bussiness_update_01 = 0x7f0200df;
        public static final int bussiness_update_02 = 0x7f0200e0;
        public static final int bussiness_update_03 = 0x7f0200e1;
        public static final int bussiness_use_rule_icon = 0x7f0200e2;
        public static final int bussiness_vip_1 = 0x7f0200e3;
        public static final int bussiness_vip_2 = 0x7f0200e4;
        public static final int bussiness_vip_3 = 0x7f0200e5;
        public static final int bussiness_vip_4 = 0x7f0200e6;
        public static final int button_background = 0x7f0200e7;
        public static final int buy_round_icon = 0x7f0200e8;
        public static final int buy_switch_icon = 0x7f0200e9;
        public static final int cancel_item_prise = 0x7f0200ea;
        public static final int cancel_order_tip = 0x7f0200eb;
        public static final int changephone_bg_enabled = 0x7f0200ec;
        public static final int changephone_bg_normal = 0x7f0200ed;
        public static final int changephone_bg_pressed = 0x7f0200ee;
        public static final int changephone_bg_selector = 0x7f0200ef;
        public static final int changephone_text_selector = 0x7f0200f0;
        public static final int chat_group_msg_bg = 0x7f0200f1;
        public static final int check_no_addr = 0x7f0200f2;
        public static final int check_no_shop_item = 0x7f0200f3;
        public static final int check_select_addr = 0x7f0200f4;
        public static final int check_select_shop_item = 0x7f0200f5;
        public static final int checkbox_coupon = 0x7f0200f6;
        public static final int checked_coupon = 0x7f0200f7;
        public static final int chronometer_bg = 0x7f0200f8;
        public static final int clear_address_icon = 0x7f0200f9;
        public static final int close_arrow_icon = 0x7f0200fa;
        public static final int cmd_icon_pay = 0x7f0200fb;
        public static final int collect_selector = 0x7f0200fc;
        public static final int collection_btn_bg = 0x7f0200fd;
        public static final int collection_btn_round = 0x7f0200fe;
        public static final int collection_input_bg = 0x7f0200ff;
        public static final int collections_fill_account = 0x7f020100;
        public static final int collections_fill_name = 0x7f020101;
        public static final int collections_pay = 0x7f020102;
        public static final int color_e9e9e9_top_line = 0x7f020103;
        public static final int color_fff_round_7dp = 0x7f020104;
        public static final int comment_edit_bg = 0x7f020105;
        public static final int comment_item = 0x7f020106;
        public static final int comment_left_button = 0x7f020107;
        public static final int comment_left_button_normal = 0x7f020108;
        public static final int comment_left_button_pressed = 0x7f020109;
        public static final int comment_popupwindow_bg = 0x7f02010a;
        public static final int comment_popupwindow_close = 0x7f02010b;
        public static final int comment_right_button = 0x7f02010c;
        public static final int comment_right_button_normal = 0x7f02010d;
        public static final int comment_right_button_pressed = 0x7f02010e;
        public static final int comment_seek_normal = 0x7f02010f;
        public static final int comment_seek_pressed = 0x7f020110;
        public static final int comment_text_circle_two = 0x7f020111;
        public static final int comment_text_color = 0x7f020112;
        public static final int common_addr_empty_icon = 0x7f020113;
        public static final int common_dialog_sure_selector = 0x7f020114;
        public static final int common_drawable = 0x7f020115;
        public static final int common_icon_new = 0x7f020116;
        public static final int common_orangle_selector = 0x7f020117;
        public static final int common_white_hint_selector = 0x7f020118;
        public static final int common_white_selector = 0x7f020119;
        public static final int condition_selector = 0x7f02011a;
        public static final int contact_item_selector = 0x7f02011b;
        public static final int coupon_0508_bg = 0x7f02011c;
        public static final int coupon_arrow_check = 0x7f02011d;
        public static final int coupon_arrow_check_selector = 0x7f02011e;
        public static final int coupon_city_icon = 0x7f02011f;
        public static final int coupon_dialog_background_big = 0x7f020120;
        public static final int coupon_dialog_background_middle = 0x7f020121;
        public static final int coupon_dialog_background_small = 0x7f020122;
        public static final int coupon_dialog_bg_bottom = 0x7f020123;
        public static final int coupon_dialog_bg_center_high = 0x7f020124;
        public static final int coupon_dialog_bg_center_short = 0x7f020125;
        public static final int coupon_dialog_bg_center_small = 0x7f020126;
        public static final int coupon_dialog_bg_content = 0x7f020127;
        public static final int coupon_dialog_bg_line = 0x7f020128;
        public static final int coupon_dialog_bg_top = 0x7f020129;
        public static final int coupon_dialog_close = 0x7f02012a;
        public static final int coupon_dialog_item_bg = 0x7f02012b;
        public static final int coupon_dialog_log = 0x7f02012c;
        public static final int coupon_left_arrow_bg = 0x7f02012d;
        public static final int coupon_line = 0x7f02012e;
        public static final int coupon_normal = 0x7f02012f;
        public static final int coupon_overdue_bg = 0x7f020130;
        public static final int coupon_overdue_tv_background = 0x7f020131;
        public static final int coupon_point_left = 0x7f020132;
        public static final int coupon_select = 0x7f020133;
        public static final int coupon_shadow = 0x7f020134;
        public static final int coupon_top_arrow = 0x7f020135;
        public static final int cry_boy = 0x7f020136;
        public static final int custom_cursor_drawable = 0x7f020137;
        public static final int customer_service_close = 0x7f020138;
        public static final int customer_service_open = 0x7f020139;
        public static final int dark_both_normal = 0x7f02013a;
        public static final int dark_both_pressed = 0x7f02013b;
        public static final int dark_both_selector = 0x7f02013c;
        public static final int dark_round = 0x7f02013d;
        public static final int default_ptr_flip = 0x7f02013e;
        public static final int default_ptr_rotate = 0x7f02013f;
        public static final int default_reward_icon = 0x7f020140;
        public static final int del_selector = 0x7f020141;
        public static final int detail_red_packet_icon = 0x7f020142;
        public static final int detail_scroll_top_bg = 0x7f020143;
        public static final int detailinfo = 0x7f020144;
        public static final int dialog_addprice_tips = 0x7f020145;
        public static final int dialog_close_icon = 0x7f020146;
        public static final int dialog_grab_title = 0x7f020147;
        public static final int dialog_icon_apliay = 0x7f020148;
        public static final int dialog_icon_wx = 0x7f020149;
        public static final int dialog_item_selected_icon = 0x7f02014a;
        public static final int dialog_item_selector = 0x7f02014b;
        public static final int dialog_item_unselected_icon = 0x7f02014c;
        public static final int dialog_safe_txt = 0x7f02014d;
        public static final int dialog_tip_icon = 0x7f02014e;
        public static final int dir1 = 0x7f02014f;
        public static final int dir10 = 0x7f020150;
        public static final int dir11 = 0x7f020151;
        public static final int dir12 = 0x7f020152;
        public static final int dir13 = 0x7f020153;
        public static final int dir14 = 0x7f020154;
        public static final int dir15 = 0x7f020155;
        public static final int dir16 = 0x7f020156;
        public static final int dir2 = 0x7f020157;
        public static final int dir3 = 0x7f020158;
        public static final int dir4 = 0x7f020159;
        public static final int dir5 = 0x7f02015a;
        public static final int dir6 = 0x7f02015b;
        public static final int dir7 = 0x7f02015c;
        public static final int dir8 = 0x7f02015d;
        public static final int dir9 = 0x7f02015e;
        public static final int divider_view_bg = 0x7f02015f;
        public static final int down_up_arraw_selector = 0x7f020160;
        public static final int driver_bottom_shape = 0x7f020161;
        public static final int driver_bottom_shape_pressed = 0x7f020162;
        public static final int driver_center_shape = 0x7f020163;
        public static final int driver_center_shape_pressed = 0x7f020164;
        public static final int driver_number_bg = 0x7f020165;
        public static final int driver_top_shape = 0x7f020166;
        public static final int driver_top_shape_pressed = 0x7f020167;
        public static final int edit_binding = 0x7f020168;
        public static final int edit_check_selector = 0x7f020169;
        public static final int edit_icon = 0x7f02016a;
        public static final int f_anim_icon_crown = 0x7f02016b;
        public static final int f_anim_icon_share = 0x7f02016c;
        public static final int f_anim_icon_turntable = 0x7f02016d;
        public static final int f_icon_share_to = 0x7f02016e;
        public static final int feed_back_top_tips = 0x7f02016f;
        public static final int feed_item_normal = 0x7f020170;
        public static final int feed_item_pressed = 0x7f020171;
        public static final int feed_item_selector = 0x7f020172;
        public static final int feedback_bottom_bg = 0x7f020173;
        public static final int feedback_left_pic_bg = 0x7f020174;
        public static final int feedback_pop_background = 0x7f020175;
        public static final int feedback_right_pic_bg = 0x7f020176;
        public static final int feedback_selector = 0x7f020177;
        public static final int feedback_top_right = 0x7f020178;
        public static final int fgb_address_clean_icon = 0x7f020179;
        public static final int fgb_anim_bg = 0x7f02017a;
        public static final int fgb_anim_close = 0x7f02017b;
        public static final int fgb_anim_go_share = 0x7f02017c;
        public static final int fgb_anim_icon_share = 0x7f02017d;
        public static final int fgb_anim_line = 0x7f02017e;
        public static final int fgb_arrow_left_bg = 0x7f02017f;
        public static final int fgb_arrow_left_transparent = 0x7f020180;
        public static final int fgb_back_pay = 0x7f020181;
        public static final int fgb_but_tiptxt_selector = 0x7f020182;
        public static final int fgb_button_background = 0x7f020183;
        public static final int fgb_buy_tiptext_bg = 0x7f020184;
        public static final int fgb_charge_icon = 0x7f020185;
        public static final int fgb_close_pay = 0x7f020186;
        public static final int fgb_common_used_new = 0x7f020187;
        public static final int fgb_delete_tv_bg = 0x7f020188;
        public static final int fgb_dot_home = 0x7f020189;
        public static final int fgb_dot_selected = 0x7f02018a;
        public static final int fgb_dot_selector = 0x7f02018b;
        public static final int fgb_dot_unselected = 0x7f02018c;
        public static final int fgb_down_fade = 0x7f02018d;
        public static final int fgb_go_to_pay_selector = 0x7f02018e;
        public static final int fgb_gray_dot = 0x7f02018f;
        public static final int fgb_home_icon = 0x7f020190;
        public static final int fgb_hot_item_selector = 0x7f020191;
        public static final int fgb_icon_goodsprice = 0x7f020192;
        public static final int fgb_icon_reads_contacts = 0x7f020193;
        public static final int fgb_main_addr_arrow = 0x7f020194;
        public static final int fgb_main_slid_arrow_bg = 0x7f020195;
        public static final int fgb_main_slid_arrow_bg_bottom = 0x7f020196;
        public static final int fgb_myaddress_icon = 0x7f020197;
        public static final int fgb_myaddress_list_empty_icon = 0x7f020198;
        public static final int fgb_office_icon = 0x7f020199;
        public static final int fgb_order_done_pay = 0x7f02019a;
        public static final int fgb_pay_method_subtitle_selector = 0x7f02019b;
        public static final int fgb_pay_method_title_selector = 0x7f02019c;
        public static final int fgb_paymethod_selector = 0x7f02019d;
        public static final int fgb_phone_relation_addr_bg = 0x7f02019e;
    
		public static final int u1f3e1=0x7f0204ef;
		public static final int u1f434=0x7f0204f0;
		public static final int u1f436=0x7f0204f1;
		public static final int u1f437=0x7f0204f2;
		public static final int u1f44a=0x7f0204f3;
		public static final int u1f44c=0x7f0204f4;
		public static final int u1f44d=0x7f0204f5;
		public static final int u1f44e=0x7f0204f6;
		public static final int u1f44f=0x7f0204f7;
		public static final int u1f451=0x7f0204f8;
		public static final int u1f46a=0x7f0204f9;
		public static final int u1f46b=0x7f0204fa;
		public static final int u1f47b=0x7f0204fb;
		public static final int u1f47c=0x7f0204fc;
		public static final int u1f47d=0x7f0204fd;
		public static final int u1f47f=0x7f0204fe;
		public static final int u1f484=0x7f0204ff;
		public static final int u1f48a=0x7f020500;
		public static final int u1f48b=0x7f020501;
		public static final int u1f48d=0x7f020502;
		public static final int u1f494=0x7f020503;
		public static final int u1f4a1=0x7f020504;
		public static final int u1f4a2=0x7f020505;
		public static final int u1f4a3=0x7f020506;
		public static final int u1f4a4=0x7f020507;
		public static final int u1f4a9=0x7f020508;
		public static final int u1f4aa=0x7f020509;
		public static final int u1f4b0=0x7f02050a;
		public static final int u1f4da=0x7f02050b;
		public static final int u1f4de=0x7f02050c;
		public static final int u1f4e2=0x7f02050d;
		public static final int u1f525=0x7f02050e;
		public static final int u1f52b=0x7f02050f;
		public static final int u1f556=0x7f020510;
		public static final int u1f600=0x7f020511;
		public static final int u1f601=0x7f020512;
		public static final int u1f602=0x7f020513;
		public static final int u1f603=0x7f020514;
		public static final int u1f605=0x7f020515;
		public static final int u1f606=0x7f020516;
		public static final int u1f607=0x7f020517;
		public static final int u1f608=0x7f020518;
		public static final int u1f609=0x7f020519;
		public static final int u1f60a=0x7f02051a;
		public static final int u1f60b=0x7f02051b;
		public static final int u1f60c=0x7f02051c;
		public static final int u1f60d=0x7f02051d;
		public static final int u1f60e=0x7f02051e;
		public static final int u1f60f=0x7f02051f;
		public static final int u1f611=0x7f020520;
		public static final int u1f612=0x7f020521;
		public static final int u1f613=0x7f020522;
		public static final int u1f614=0x7f020523;
		public static final int u1f615=0x7f020524;
		public static final int u1f616=0x7f020525;
		public static final int u1f618=0x7f020526;
		public static final int u1f61a=0x7f020527;
		public static final int u1f61c=0x7f020528;
		public static final int u1f61d=0x7f020529;
		public static final int u1f61e=0x7f02052a;
		public static final int u1f61f=0x7f02052b;
		public static final int u1f621=0x7f02052c;
		public static final int u1f622=0x7f02052d;
		public static final int u1f623=0x7f02052e;
		public static final int u1f624=0x7f02052f;
		public static final int u1f628=0x7f020530;
		public static final int u1f629=0x7f020531;
		public static final int u1f62a=0x7f020532;
		public static final int u1f62b=0x7f020533;
		public static final int u1f62c=0x7f020534;
		public static final int u1f62d=0x7f020535;
		public static final int u1f62e=0x7f020536;
		public static final int u1f62f=0x7f020537;
		public static final int u1f630=0x7f020538;
		public static final int u1f631=0x7f020539;
		public static final int u1f632=0x7f02053a;
		public static final int u1f633=0x7f02053b;
		public static final int u1f634=0x7f02053c;
		public static final int u1f635=0x7f02053d;
		public static final int u1f636=0x7f02053e;
		public static final int u1f637=0x7f02053f;
		public static final int u1f648=0x7f020540;
		public static final int u1f649=0x7f020541;
		public static final int u1f64a=0x7f020542;
		public static final int u1f64f=0x7f020543;
		public static final int u1f680=0x7f020544;
		public static final int u1f6ab=0x7f020545;
		public static final int u1f6b2=0x7f020546;
		public static final int u1f6bf=0x7f020547;
		public static final int u23f0=0x7f020548;
		public static final int u23f3=0x7f020549;
		public static final int u2600=0x7f02054a;
		public static final int u2601=0x7f02054b;
		public static final int u2614=0x7f02054c;
		public static final int u2615=0x7f02054d;
		public static final int u261d=0x7f02054e;
		public static final int u263a=0x7f02054f;
		public static final int u26a1=0x7f020550;
		public static final int u26bd=0x7f020551;
		public static final int u26c4=0x7f020552;
		public static final int u26c5=0x7f020553;
		public static final int u270a=0x7f020554;
		public static final int u270b=0x7f020555;
		public static final int u270c=0x7f020556;
		public static final int u270f=0x7f020557;
		public static final int u2744=0x7f020558;
		public static final int u2b50=0x7f020559;
		public static final int ucrop_ic_angle=0x7f02055a;
		public static final int ucrop_ic_crop=0x7f02055b;
		public static final int ucrop_ic_cross=0x7f02055c;
		public static final int ucrop_ic_done=0x7f02055d;
		public static final int ucrop_ic_next=0x7f02055e;
		public static final int ucrop_ic_reset=0x7f02055f;
		public static final int ucrop_ic_rotate=0x7f020560;
		public static final int ucrop_ic_rotate_left=0x7f020561;
		public static final int ucrop_ic_scale=0x7f020562;
		public static final int ucrop_shadow_upside=0x7f020563;
		public static final int uman_addr_phone_bg=0x7f020564;
		public static final int uman_banner_subtitle=0x7f020565;
		public static final int uman_banner_title=0x7f020566;
		public static final int uman_cost_button_selector=0x7f020567;
		public static final int uman_dot_gray=0x7f020568;
		public static final int uman_dot_yellow=0x7f020569;
		public static final int uman_fade=0x7f02056a;
		public static final int uman_get_title_bg=0x7f02056b;
		public static final int uman_image_back=0x7f02056c;
		public static final int uman_more_require_details_bg=0x7f02056d;
		public static final int uman_paymoney_question_icon=0x7f02056e;
		public static final int uman_root_bg=0x7f02056f;
		public static final int uman_send_title_bg=0x7f020570;
		public static final int uman_special_require_item_selector=0x7f020571;
		public static final int uman_special_require_item_txt_selector=0x7f020572;
		public static final int uman_switch_icon=0x7f020573;
		public static final int uman_title_sendget_txt_selector=0x7f020574;
		public static final int uman_uu_has_dot=0x7f020575;
		public static final int uman_white_selector=0x7f020576;
		public static final int umeng_socialize_back_icon=0x7f020577;
		public static final int umeng_socialize_btn_bg=0x7f020578;
		public static final int umeng_socialize_copy=0x7f020579;
		public static final int umeng_socialize_copyurl=0x7f02057a;
		public static final int umeng_socialize_delete=0x7f02057b;
		public static final int umeng_socialize_edit_bg=0x7f02057c;
		public static final int umeng_socialize_fav=0x7f02057d;
		public static final int umeng_socialize_menu_default=0x7f02057e;
		public static final int umeng_socialize_more=0x7f02057f;
		public static final int umeng_socialize_qq=0x7f020580;
		public static final int umeng_socialize_qzone=0x7f020581;
		public static final int umeng_socialize_share_music=0x7f020582;
		public static final int umeng_socialize_share_video=0x7f020583;
		public static final int umeng_socialize_share_web=0x7f020584;
		public static final int umeng_socialize_sina=0x7f020585;
		public static final int umeng_socialize_wechat=0x7f020586;
		public static final int umeng_socialize_wxcircle=0x7f020587;
		public static final int unagreeserver=0x7f020588;
		public static final int unbind_freeofpayment_background=0x7f020589;
		public static final int unbind_freeofpayment_tip=0x7f02058a;
		public static final int unchecked_coupon=0x7f02058b;
		public static final int uu_car1_1=0x7f02058c;
		public static final int uu_help1_1=0x7f02058d;
		public static final int uu_help_round_icon=0x7f02058e;
		public static final int uu_line_big=0x7f02058f;
		public static final int uu_pinzhi_youxuan_big=0x7f020590;
		public static final int uu_temai_shop=0x7f020591;
		public static final int uu_temai_shopping_banner_big=0x7f020592;
		public static final int uu_temai_shopping_black_plus=0x7f020593;
		public static final int uu_temai_shopping_black_reduce=0x7f020594;
		public static final int uu_temai_shopping_red_plus=0x7f020595;
		public static final int uu_temai_shopping_red_reduce=0x7f020596;
		public static final int uu_temai_shopping_trash=0x7f020597;
		public static final int v2_img_next=0x7f020598;
		public static final int verificode_tip_icon=0x7f020599;
		public static final int verificode_tip_line=0x7f02059a;
		public static final int verificode_tip_microphone=0x7f02059b;
		public static final int verificode_tip_phone=0x7f02059c;
		public static final int verificode_tip_textcolor=0x7f02059d;
		public static final int verifiphone_text_selector=0x7f02059e;
		public static final int verify_code=0x7f02059f;
		public static final int verify_selector=0x7f0205a0;
		public static final int verti=0x7f0205a1;
		public static final int viewpage_red_point=0x7f0205a2;
		public static final int viewpager_close=0x7f0205a3;
		public static final int voice_icon_3=0x7f0205a4;
		public static final int vpi__tab_indicator=0x7f0205a5;
		public static final int vpi__tab_selected_focused_holo=0x7f0205a6;
		public static final int vpi__tab_selected_holo=0x7f0205a7;
		public static final int vpi__tab_selected_pressed_holo=0x7f0205a8;
		public static final int vpi__tab_unselected_focused_holo=0x7f0205a9;
		public static final int vpi__tab_unselected_holo=0x7f0205aa;
		public static final int vpi__tab_unselected_pressed_holo=0x7f0205ab;
		public static final int vpi_main_pager_item_selector=0x7f0205ac;
		public static final int vpi_selector_tab_line=0x7f0205ad;
		public static final int waiting_soundman_bg=0x7f0205ae;
		public static final int weibosdk_common_shadow_top=0x7f0205af;
		public static final int weibosdk_empty_failed=0x7f0205b0;
		public static final int weixin_share=0x7f0205b1;
		public static final int weizhi_big=0x7f0205b2;
		public static final int wheel_bg=0x7f0205b3;
		public static final int wheel_my_bg=0x7f0205b4;
		public static final int wheel_val=0x7f0205b5;
		public static final int whetime_pick_bottom_line=0x7f0205b6;
		public static final int white_add=0x7f0205b7;
		public static final int white_border_selector=0x7f0205b8;
		public static final int white_bottom_round=0x7f0205b9;
		public static final int white_dark_textcolr_selector=0x7f0205ba;
		public static final int white_light_color_selector=0x7f0205bb;
		public static final int white_round=0x7f0205bc;
		public static final int white_round_4dp=0x7f0205bd;
		public static final int white_round_normal=0x7f0205be;
		public static final int white_round_pressed=0x7f0205bf;
		public static final int white_round_selector=0x7f0205c0;
		public static final int white_selector=0x7f0205c1;
		public static final int wt_group_panel_selector=0x7f0205c2;
		public static final int wt_icon_panel_close=0x7f0205c3;
		public static final int wt_icon_panel_open=0x7f0205c4;
		public static final int wt_red_packet_password=0x7f0205c5;
		public static final int wtime_pick_bottom_line=0x7f0205c6;
		public static final int ysf_action_bar_icon_transparent=0x7f0205c7;
		public static final int ysf_amplitude_1=0x7f0205c8;
		public static final int ysf_amplitude_2=0x7f0205c9;
		public static final int ysf_amplitude_3=0x7f0205ca;
		public static final int ysf_amplitude_4=0x7f0205cb;
		public static final int ysf_amplitude_5=0x7f0205cc;
		public static final int ysf_amplitude_6=0x7f0205cd;
		public static final int ysf_amplitude_list=0x7f0205ce;
		public static final int ysf_audio_animation_list_left=0x7f0205cf;
		public static final int ysf_audio_animation_list_left_1=0x7f0205d0;
		public static final int ysf_audio_animation_list_left_2=0x7f0205d1;
		public static final int ysf_audio_animation_list_left_3=0x7f0205d2;
		public static final int ysf_audio_animation_list_right=0x7f0205d3;
		public static final int ysf_audio_animation_list_right_1=0x7f0205d4;
		public static final int ysf_audio_animation_list_right_2=0x7f0205d5;
		public static final int ysf_audio_animation_list_right_3=0x7f0205d6;
		public static final int ysf_audio_cancel_record_red_bg=0x7f0205d7;
		public static final int ysf_audio_record_end=0x7f0205d8;
		public static final int ysf_back_new_message_label=0x7f0205d9;
		public static final int ysf_btn_blue_bg_selector=0x7f0205da;
		public static final int ysf_btn_white_blue_bg_selector=0x7f0205db;
		public static final int ysf_btn_white_round_bg=0x7f0205dc;
		public static final int ysf_circle_shape_bg=0x7f0205dd;
		public static final int ysf_def_avatar_staff=0x7f0205de;
		public static final int ysf_def_avatar_user=0x7f0205df;
		public static final int ysf_default_shop_logo_dark=0x7f0205e0;
		public static final int ysf_default_shop_logo_light=0x7f0205e1;
		public static final int ysf_dialog_bg=0x7f0205e2;
		public static final int ysf_dialog_double_btn_left_bg_selector=0x7f0205e3;
		public static final int ysf_dialog_double_btn_right_bg_selector=0x7f0205e4;
		public static final int ysf_dialog_item_bottom_selector=0x7f0205e5;
		public static final int ysf_dialog_item_middle_selector=0x7f0205e6;
		public static final int ysf_dialog_item_single_selector=0x7f0205e7;
		public static final int ysf_dialog_item_top_selector=0x7f0205e8;
		public static final int ysf_emoji_ck_bg=0x7f0205e9;
		public static final int ysf_emoji_del=0x7f0205ea;
		public static final int ysf_emoji_item_selector=0x7f0205eb;
		public static final int ysf_evaluation_button_bg=0x7f0205ec;
		public static final int ysf_evaluation_common=0x7f0205ed;
		public static final int ysf_evaluation_dialog_btn_submit_bg_selector=0x7f0205ee;
		public static final int ysf_evaluation_dialog_select_text_bg=0x7f0205ef;
		public static final int ysf_evaluation_dialog_select_text_bg_selector=0x7f0205f0;
		public static final int ysf_evaluation_dissatisfied=0x7f0205f1;
		public static final int ysf_evaluation_remark_border=0x7f0205f2;
		public static final int ysf_evaluation_satisfied=0x7f0205f3;
		public static final int ysf_evaluation_star_complete_dark=0x7f0205f4;
		public static final int ysf_evaluation_star_complete_light=0x7f0205f5;
		public static final int ysf_evaluation_star_disabled_dark=0x7f0205f6;
		public static final int ysf_evaluation_star_disabled_light=0x7f0205f7;
		public static final int ysf_evaluation_star_enabled_dark=0x7f0205f8;
		public static final int ysf_evaluation_star_enabled_light=0x7f0205f9;
		public static final int ysf_evaluation_star_level_list_dark=0x7f0205fa;
		public static final int ysf_evaluation_star_level_list_light=0x7f0205fb;
		public static final int ysf_evaluation_tag_bg_selector=0x7f0205fc;
		public static final int ysf_evaluation_very_dissatisfied=0x7f0205fd;
		public static final int ysf_evaluation_very_satisfied=0x7f0205fe;
		public static final int ysf_file_download_progress_bar=0x7f0205ff;
		public static final int ysf_human_service_dark=0x7f020600;
		public static final int ysf_human_service_light=0x7f020601;
		public static final int ysf_ic_bot_address=0x7f020602;
		public static final int ysf_ic_bot_logistic=0x7f020603;
		public static final int ysf_ic_bot_logistic_selector=0x7f020604;
		public static final int ysf_ic_bot_order=0x7f020605;
		public static final int ysf_ic_bot_shop=0x7f020606;
		public static final int ysf_ic_bot_status=0x7f020607;
		public static final int ysf_ic_bot_status_fail=0x7f020608;
		public static final int ysf_ic_bot_status_success=0x7f020609;
		public static final int ysf_ic_delete=0x7f02060a;
		public static final int ysf_ic_dialog_close=0x7f02060b;
		public static final int ysf_ic_failed=0x7f02060c;
		public static final int ysf_ic_file_download_stop=0x7f02060d;
		public static final int ysf_ic_leave_message_arrow=0x7f02060e;
		public static final int ysf_ic_menu_close_dark=0x7f02060f;
		public static final int ysf_ic_menu_close_dark_disabled=0x7f020610;
		public static final int ysf_ic_menu_close_dark_selector=0x7f020611;
		public static final int ysf_ic_menu_close_light=0x7f020612;
		public static final int ysf_ic_menu_close_light_disabled=0x7f020613;
		public static final int ysf_ic_menu_close_light_selector=0x7f020614;
		public static final int ysf_ic_menu_more_dark=0x7f020615;
		public static final int ysf_ic_menu_more_light=0x7f020616;
		public static final int ysf_ic_progress_grey=0x7f020617;
		public static final int ysf_ic_progress_white=0x7f020618;
		public static final int ysf_ic_robot_useful=0x7f020619;
		public static final int ysf_ic_robot_useful_selected=0x7f02061a;
		public static final int ysf_ic_robot_useful_selector=0x7f02061b;
		public static final int ysf_ic_robot_useless=0x7f02061c;
		public static final int ysf_ic_robot_useless_selected=0x7f02061d;
		public static final int ysf_ic_robot_useless_selector=0x7f02061e;
		public static final int ysf_ic_selected=0x7f02061f;
		public static final int ysf_image_placeholder_fail=0x7f020620;
		public static final int ysf_image_placeholder_grey=0x7f020621;
		public static final int ysf_image_placeholder_loading=0x7f020622;
		public static final int ysf_input_bg=0x7f020623;
		public static final int ysf_list_selector=0x7f020624;
		public static final int ysf_list_transparent_selector=0x7f020625;
		public static final int ysf_menu_panel_background=0x7f020626;
		public static final int ysf_message_button_bottom_add_selector=0x7f020627;
		public static final int ysf_message_button_bottom_audio_selector=0x7f020628;
		public static final int ysf_message_button_bottom_emoji_selector=0x7f020629;
		public static final int ysf_message_button_bottom_text_selector=0x7f02062a;
		public static final int ysf_message_file_icon_doc=0x7f02062b;
		public static final int ysf_message_file_icon_jpg=0x7f02062c;
		public static final int ysf_message_file_icon_key=0x7f02062d;
		public static final int ysf_message_file_icon_mp3=0x7f02062e;
		public static final int ysf_message_file_icon_mp4=0x7f02062f;
		public static final int ysf_message_file_icon_pdf=0x7f020630;
		public static final int ysf_message_file_icon_ppt=0x7f020631;
		public static final int ysf_message_file_icon_txt=0x7f020632;
		public static final int ysf_message_file_icon_unknown=0x7f020633;
		public static final int ysf_message_file_icon_unknown_preview=0x7f020634;
		public static final int ysf_message_file_icon_xls=0x7f020635;
		public static final int ysf_message_file_icon_zip=0x7f020636;
		public static final int ysf_message_image_cover_left=0x7f020637;
		public static final int ysf_message_image_cover_left_pressed=0x7f020638;
		public static final int ysf_message_image_cover_left_selector=0x7f020639;
		public static final int ysf_message_image_cover_right=0x7f02063a;
		public static final int ysf_message_image_cover_right_pressed=0x7f02063b;
		public static final int ysf_message_image_cover_right_selector=0x7f02063c;
		public static final int ysf_message_input_edit_text=0x7f02063d;
		public static final int ysf_message_input_edit_text_default=0x7f02063e;
		public static final int ysf_message_input_edit_text_disabled=0x7f02063f;
		public static final int ysf_message_input_edit_text_focused=0x7f020640;
		public static final int ysf_message_input_emotion=0x7f020641;
		public static final int ysf_message_input_emotion_pressed=0x7f020642;
		public static final int ysf_message_input_keyboard=0x7f020643;
		public static final int ysf_message_input_keyboard_pressed=0x7f020644;
		public static final int ysf_message_input_plus=0x7f020645;
		public static final int ysf_message_input_plus_pressed=0x7f020646;
		public static final int ysf_message_input_record_selector=0x7f020647;
		public static final int ysf_message_input_voice_normal=0x7f020648;
		public static final int ysf_message_input_voice_pressed=0x7f020649;
		public static final int ysf_message_item_clickable_item_indicator=0x7f02064a;
		public static final int ysf_message_item_round_bg=0x7f02064b;
		public static final int ysf_message_left_bg=0x7f02064c;
		public static final int ysf_message_left_bg_no_padding=0x7f02064d;
		public static final int ysf_message_left_bg_no_padding_pressed=0x7f02064e;
		public static final int ysf_message_left_bg_no_padding_selector=0x7f02064f;
		public static final int ysf_message_left_bg_pressed=0x7f020650;
		public static final int ysf_message_left_bg_product=0x7f020651;
		public static final int ysf_message_left_bg_product_pressed=0x7f020652;
		public static final int ysf_message_left_bg_product_selector=0x7f020653;
		public static final int ysf_message_left_bg_selector=0x7f020654;
		public static final int ysf_message_notification_bg=0x7f020655;
		public static final int ysf_message_plus_photo_normal=0x7f020656;
		public static final int ysf_message_plus_photo_pressed=0x7f020657;
		public static final int ysf_message_plus_photo_selector=0x7f020658;
		public static final int ysf_message_quick_entry_item_bg=0x7f020659;
		public static final int ysf_message_right_bg=0x7f02065a;
		public static final int ysf_message_right_bg_no_padding=0x7f02065b;
		public static final int ysf_message_right_bg_no_padding_pressed=0x7f02065c;
		public static final int ysf_message_right_bg_no_padding_selector=0x7f02065d;
		public static final int ysf_message_right_bg_pressed=0x7f02065e;
		public static final int ysf_message_right_bg_product=0x7f02065f;
		public static final int ysf_message_right_bg_product_pressed=0x7f020660;
		public static final int ysf_message_right_bg_product_selector=0x7f020661;
		public static final int ysf_message_right_bg_selector=0x7f020662;
		public static final int ysf_message_robot_answer_evaluation_bg=0x7f020663;
		public static final int ysf_message_separator_left=0x7f020664;
		public static final int ysf_message_separator_right=0x7f020665;
		public static final int ysf_message_unread_news_icon_normal=0x7f020666;
		public static final int ysf_message_unread_news_icon_pressed=0x7f020667;
		public static final int ysf_message_unread_news_icon_selector=0x7f020668;
		public static final int ysf_message_view_bottom=0x7f020669;
		public static final int ysf_moon_page_selected=0x7f02066a;
		public static final int ysf_moon_page_unselected=0x7f02066b;
		public static final int ysf_new_message_notify=0x7f02066c;
		public static final int ysf_play_audio_mode_earphone=0x7f02066d;
		public static final int ysf_play_audio_mode_speaker=0x7f02066e;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131296256;//色圈指示器中心
        public static final int default_circle_indicator_snap = 2131296257;//色圈指示器快照

        public static final int default_line_indicator_centered = 2131296258;
        public static final int default_title_indicator_selected_bold = 2131296259;//默认选中标题标识粗
        public static final int default_underline_indicator_fades = 2131296260;//默认标识褪色


        public static final int pickerview_customTextSize = 2131296261;
    }

    public static final class color {
        public static final int address_normal = 2131361792;
        public static final int address_press = 2131361793;
        public static final int b3_color = 2131361794;
        public static final int base_pressed_color = 2131361795;
        public static final int bdp_dark_gray = 2131361796;
        public static final int bdp_deep_gray = 2131361797;
        public static final int bdp_white = 2131361798;
        public static final int bg = 2131361799;
        public static final int bgColor = 2131361800;
        public static final int bgColor_overlay = 2131361801;
        public static final int black = 2131361802;
        public static final int brightred = 2131361803;
        public static final int btn_gray_bg = 2131361804;
        public static final int btn_recharge_bg = 2131361805;
        public static final int bussiness_depatment_color = 2131361806;
        public static final int bussiness_light_black = 2131361807;
        public static final int bussiness_ticket_title_color = 2131361808;
        public static final int change_phone_tip = 2131361809;
        public static final int chat_pressed_color = 2131361810;
        public static final int chronometer_blue = 2131361811;
        public static final int city_list_line = 2131361812;
        public static final int collection_account_color = 2131361813;
        public static final int color_00ffffff = 2131361814;
        public static final int color_060402 = 2131361815;
        public static final int color_0C0C0C = 2131361816;
        public static final int color_15151e = 2131361817;
        public static final int color_191919 = 2131361818;
        public static final int color_1a1a1a = 2131361819;
        public static final int color_272731 = 2131361820;
        public static final int color_282830 = 2131361821;
        public static final int color_2d2d2d = 2131361822;
        public static final int color_303030 = 2131361823;
        public static final int color_333333 = 2131361824;
        public static final int color_3b3c43 = 2131361825;
        public static final int color_444444 = 2131361826;
        public static final int color_454545 = 2131361827;
        public static final int color_555555 = 2131361828;
        public static final int color_595959 = 2131361829;
        public static final int color_59ffed = 2131361830;
        public static final int color_5d5d5d = 2131361831;
        public static final int color_666666 = 2131361832;
        public static final int color_676767 = 2131361833;
        public static final int color_6e717d = 2131361834;
        public static final int color_717171 = 2131361835;
        public static final int color_737373 = 2131361836;
        public static final int color_777777 = 2131361837;
        public static final int color_7e7e7e = 2131361838;
        public static final int color_7e818e = 2131361839;
        public static final int color_7f7f7f = 2131361840;
        public static final int color_836e4a = 2131361841;
        public static final int color_858585 = 2131361842;
        public static final int color_888888 = 2131361843;
        public static final int color_8a7966 = 2131361844;
        public static final int color_909090 = 2131361845;
        public static final int color_999999 = 2131361846;
        public static final int color_D81D2B = 2131361847;
        public static final int color_F5F5F6 = 2131361848;
        public static final int color_FFE378 = 2131361849;
        public static final int color_FFFFFF = 2131361850;
        public static final int color_FFf1f1f1 = 2131361851;
        public static final int color_aaaaaa = 2131361852;
        public static final int color_ae1000 = 2131361853;
        public static final int color_aeaeae = 2131361854;
        public static final int color_b0b0b0 = 2131361855;
        public static final int color_b5b5b5 = 2131361856;
        public static final int color_b6b6b6 = 2131361857;
        public static final int color_bbbbbb = 2131361858;
        public static final int color_bdbdbd = 2131361859;
        public static final int color_c1c1c1 = 2131361860;
        public static final int color_c2c2c2 = 2131361861;
        public static final int color_c9a96e = 2131361862;
        public static final int color_cccccc = 2131361863;
        public static final int color_cfcfcf = 2131361864;
        public static final int color_d2d2d2 = 2131361865;
        public static final int color_d9d9d9 = 2131361866;
        public static final int color_dadada = 2131361867;
        public static final int color_dbdbdb = 2131361868;
        public static final int color_dddddd = 2131361869;
        public static final int color_e04949 = 2131361870;
        public static final int color_e2a617 = 2131361871;
        public static final int color_e5e5e5 = 2131361872;
        public static final int color_e6e6e6 = 2131361873;
        public static final int color_e7e7e7 = 2131361874;
        public static final int color_e9e9e9 = 2131361875;
        public static final int color_ebebeb = 2131361876;
        public static final int color_ee4324 = 2131361877;
        public static final int color_eeeeee = 2131361878;
        public static final int color_f1f1f1 = 2131361879;
        public static final int color_f2c668 = 2131361880;
        public static final int color_f2f2f2 = 2131361881;
        public static final int color_f5f5f5 = 2131361882;
        public static final int color_f6ac70 = 2131361883;
        public static final int color_f6f6f6 = 2131361884;
        public static final int color_f7d238 = 2131361885;
        public static final int color_f7f7f7 = 2131361886;
        public static final int color_f8f8f8 = 2131361887;
        public static final int color_f9f9f9 = 2131361888;
        public static final int color_fa9d3b = 2131361889;
        public static final int color_fafafa = 2131361890;
        public static final int color_fc5050 = 2131361891;
        public static final int color_fcfcfc = 2131361892;
        public static final int color_fe4806 = 2131361893;
        public static final int color_ff2b2b = 2131361894;
        public static final int color_ff3939 = 2131361895;
        public static final int color_ff3a32 = 2131361896;
        public static final int color_ff4e4e = 2131361897;
        public static final int color_ff5149 = 2131361898;
        public static final int color_ff5253 = 2131361899;
        public static final int color_ff7286 = 2131361900;
        public static final int color_ff7d7d = 2131361901;
        public static final int color_ff8b03 = 2131361902;
        public static final int color_ff9703 = 2131361903;
        public static final int color_ff984d = 2131361904;
        public static final int color_ffa30f = 2131361905;
        public static final int color_ffcb02 = 2131361906;
        public static final int color_fff2c5 = 2131361907;
        public static final int color_fff673 = 2131361908;
        public static final int color_fff7f6 = 2131361909;
        public static final int color_password_line = 2131361910;
        public static final int comment_pressd_color = 2131361911;
        public static final int comment_text_color = 2131361912;
        public static final int comment_text_color_press = 2131361913;
        public static final int comment_text_normal = 2131361914;
        public static final int company_page_info = 2131361915;
        public static final int contact_bottom_line = 2131361916;
        public static final int contact_item_pressed = 2131361917;
        public static final int contact_line = 2131361918;
        public static final int content_hint_color = 2131361919;//内容提示语颜色
        public static final int content_textcolor = 2131361920;//显示内容颜色
        public static final int coupon_dialog_bottom_txt = 2131361921;
        public static final int coupon_num_text = 2131361922;
        public static final int dark_line = 2131361923;
        public static final int darkergray = 2131361924;
        public static final int darkgray = 2131361925;
        public static final int darksetgray = 2131361926;
        public static final int default_circle_indicator_fill_color = 2131361927;//色圈填充颜色默认指示符
        public static final int default_circle_indicator_page_color = 2131361928;
        public static final int default_circle_indicator_stroke_color = 2131361929;

        public static final int default_line_indicator_selected_color = 2131361930;//默认行示符选择颜色
        public static final int default_line_indicator_unselected_color = 2131361931;//默认行示符未选择颜色
        public static final int default_title_indicator_footer_color = 2131361932;//默认标题标题页脚颜色
        public static final int default_title_indicator_selected_color = 2131361933;//默认标题选定颜色标题

        public static final int default_title_indicator_text_color = 2131361934;
        public static final int default_underline_indicator_selected_color = 2131361935;
        public static final int downLoadTextNomal = 2131361936;
        public static final int enterprise_coupon = 2131361937;
        public static final int finals_trans_white = 2131361938;
        public static final int general_admintor = 2131361939;
        public static final int gray_textcolor = 2131361940;
        public static final int holo_orange_light = 2131361941;
        public static final int keyboard_del_color = 2131361942;
        public static final int keyboard_normal_color = 2131361943;
        public static final int keyboard_press_color = 2131361944;
        public static final int light_red = 2131361945;
        public static final int light_white = 2131361946;
        public static final int lightestgray = 2131361947;
        public static final int lightgray = 2131361948;
        public static final int lightgray_b = 2131361949;
        public static final int lightorange = 2131361950;
        public static final int lighttestgray = 2131361951;
        public static final int line = 2131361952;
        public static final int linegray = 2131361953;
        public static final int litter_dark = 2131361954;//浅黑
        public static final int login_yuyin = 2131361955;
        public static final int orange = 2131361956;
        public static final int orange_light = 2131361957;
        public static final int order_item_line = 2131361958;
        public static final int order_line = 2131361959;
        public static final int page_bg = 2131361960;
        public static final int pickerview_bg_topbar = 2131361961;//时间选择器顶栏颜色
        public static final int pickerview_timebtn_nor = 2131361962;
        public static final int pickerview_timebtn_pre = 2131361963;
        public static final int pickerview_topbar_title = 2131361964;
        public static final int pickerview_wheelview_textcolor_center = 2131361965;//滚轮文字选中颜色
        public static final int pickerview_wheelview_textcolor_divider = 2131361966;//滚轮分隔线颜色
        public static final int pickerview_wheelview_textcolor_out = 2131361967;//滚轮文字颜色

        public static final int possible_result_points = 2131361968;
        public static final int press_detail = 2131362094;
        public static final int r_light_color = 2131361969;
        public static final int r_orangle = 2131361970;
        public static final int red = 2131361971;
        public static final int red_bag_tip_color = 2131361972;

        public static final int result_view = 2131361973;
        public static final int rule_round_color = 2131361974;

        public static final int safe_money_bottom = 2131361975;
        public static final int seller_bottom_color = 2131361976;
        public static final int seller_content_text = 2131361977;
        public static final int seller_content_text_checked = 2131361978;
        public static final int slid_page_bg = 2131361979;

        public static final int super_admintor = 2131361980;
        public static final int sure_button = 2131361981;
        public static final int theme_bg = 2131361982;
        public static final int theme_bg_press = 2131361983;
        public static final int theme_bg_press_submit = 2131361984;
        public static final int theme_text = 2131361985;
        public static final int theme_text_pressed = 2131361986;
        public static final int timezone_line = 2131361987;
        public static final int title_bg = 2131361988;
        public static final int tran_light = 2131361989;
        public static final int transparent = 2131361990;
        public static final int transparent_dark = 2131361991;
        public static final int txt_red_bag_share_desc = 2131361992;
        public static final int txt_red_bag_white = 2131361993;
        public static final int ucrop_color_crop_background = 2131361994;
        public static final int ucrop_color_default_crop_frame = 2131361995;
        public static final int ucrop_color_default_crop_grid = 2131361996;
        public static final int ucrop_color_default_dimmed = 2131361997;
        public static final int ucrop_color_default_logo = 2131361998;
        public static final int ucrop_color_progress_wheel_line = 2131361999;

        public static final int ucrop_color_statusbar = 2131362000;
        public static final int ucrop_color_title = 2131362001;
        public static final int ucrop_color_toolbar = 2131362002;
        public static final int ucrop_color_widget_background = 2131362003;
        public static final int ucrop_color_widget_text = 2131362004;
        public static final int ucrop_darkgray = 2131362005;
        public static final int umeng_socialize_color_group = 2131362006;
        public static final int umeng_socialize_comments_bg = 2131362007;
        public static final int umeng_socialize_divider = 2131362008;
        public static final int umeng_socialize_edit_bg = 2131362009;
        public static final int umeng_socialize_grid_divider_line = 2131362010;
        public static final int umeng_socialize_list_item_bgcolor = 2131362011;
        public static final int umeng_socialize_list_item_textcolor = 2131362012;
        public static final int umeng_socialize_shareactivity = 2131362013;
        public static final int umeng_socialize_shareactivitydefault = 2131362014;
        public static final int umeng_socialize_text_friends_list = 2131362015;
        public static final int umeng_socialize_text_share_content = 2131362016;
        public static final int umeng_socialize_text_time = 2131362017;
        public static final int umeng_socialize_text_title = 2131362018;
        public static final int umeng_socialize_text_ucenter = 2131362019;
        public static final int umeng_socialize_ucenter_bg = 2131362020;
        public static final int umeng_socialize_web_bg = 2131362021;
        public static final int viewfinder_mask = 2131362022;
        public static final int voice_speak_bg = 2131362023;
        public static final int vpi__background_holo_dark = 2131362024;
        public static final int vpi__background_holo_light = 2131362025;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131362026;

        public static final int vpi__bright_foreground_disabled_holo_light = 2131362027;
        public static final int vpi__bright_foreground_holo_dark = 2131362028;
        public static final int vpi__bright_foreground_holo_light = 2131362029;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131362030;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131362031;
        public static final int vpi__dark_theme = 2131362095;
        public static final int vpi__light_theme = 2131362096;
        public static final int white = 2131362032;
        public static final int white_menucenter = 2131362033;
        public static final int wt_feedback_txt = 2131362034;
        public static final int youhuiquan_bg = 2131362035;
        public static final int youhuiquan_press = 2131362036;

        public static final int ysf_black = 2131362037;
        public static final int ysf_black_222222 = 2131362038;
        public static final int ysf_black_2b2b2b = 2131362039;
        public static final int ysf_black_30000000 = 2131362040;
        public static final int ysf_black_333333 = 2131362041;
        public static final int ysf_black_80000000 = 2131362042;
        public static final int ysf_black_b3000000 = 2131362043;
        public static final int ysf_blue_5092e1 = 2131362044;
        public static final int ysf_blue_529DF9 = 2131362045;
        public static final int ysf_blue_5e94e2 = 2131362046;
        public static final int ysf_blue_61a7ea = 2131362047;
        public static final int ysf_blue_81d4fa = 2131362048;
        public static final int ysf_blue_bbd6f5 = 2131362049;
        public static final int ysf_bot_logistic_text_color_selector = 2131362097;
        public static final int ysf_bot_logistic_time_color_selector = 2131362098;
        public static final int ysf_btn_common_text_color_selector = 2131362099;
        public static final int ysf_button_color_state_list = 2131362100;
        public static final int ysf_edit_text_border_default = 2131362050;
        public static final int ysf_evaluation_dialog_select_text_selector = 2131362101;
        public static final int ysf_grey_555555 = 2131362051;
        public static final int ysf_grey_666666 = 2131362052;
        public static final int ysf_grey_76838F = 2131362053;
        public static final int ysf_grey_9976838F = 2131362054;
        public static final int ysf_grey_999999 = 2131362055;
        public static final int ysf_grey_DDDDDD = 2131362056;
        public static final int ysf_grey_EFEFEF = 2131362057;
        public static final int ysf_grey_F9F9F9 = 2131362058;
        public static final int ysf_grey_b3b3b3 = 2131362059;
        public static final int ysf_grey_c5c4c4 = 2131362060;
        public static final int ysf_grey_cccccc = 2131362061;
        public static final int ysf_grey_d9d9d9 = 2131362062;
        public static final int ysf_grey_dbdbdb = 2131362063;
        public static final int ysf_grey_e0e0e0 = 2131362064;
        public static final int ysf_grey_e4e4e4 = 2131362065;
        public static final int ysf_grey_e6e6e6 = 2131362066;
        public static final int ysf_grey_eaeaea = 2131362067;
        public static final int ysf_grey_f1f1f1 = 2131362068;
        public static final int ysf_grey_f3f3f3 = 2131362069;
        public static final int ysf_grey_f7f7f7 = 2131362070;
        public static final int ysf_grey_fafafa = 2131362071;
        public static final int ysf_grey_pressed = 2131362072;
        public static final int ysf_input_panel_text_757572 = 2131362073;
        public static final int ysf_notification_bg = 2131362074;
        public static final int ysf_notification_text = 2131362075;
        public static final int ysf_picker_unselected_color = 2131362076;
        public static final int ysf_play_audio_mode_background = 2131362077;
        public static final int ysf_recording_background_color = 2131362078;
        public static final int ysf_red_9d3b39 = 2131362079;
        public static final int ysf_red_e64340 = 2131362080;
        public static final int ysf_red_f25058 = 2131362081;

        public static final int ysf_robot_evaluate_text_selector = 2131362102;
        public static final int ysf_text_link_color_blue = 2131362082;
        public static final int ysf_theme_color_disabled = 2131362083;
        public static final int ysf_theme_color_normal = 2131362084;
        public static final int ysf_theme_color_pressed = 2131362085;
        public static final int ysf_tips_background_fff9e2 = 2131362086;
        public static final int ysf_tips_text_c08722 = 2131362087;
        public static final int ysf_title_bar_text_color_dark_selector = 2131362103;
        public static final int ysf_title_bar_text_color_light_selector = 2131362104;
        public static final int ysf_title_bar_title_color = 2131362088;
        public static final int ysf_transparent = 2131362089;
        public static final int ysf_white = 2131362090;
        public static final int ysf_white_99FFFFFF = 2131362091;
        public static final int ysf_window_background = 2131362092;
        public static final int z_feedback_orange = 2131362093;
    }

    public static final class attr {
        public static final int LineStyle=0x7f01007d;
        public static final int animDuration=0x7f010022;
        public static final int appType=0x7f01001a;
        public static final int background=0x7f01007b;
        public static final int backgroundlayout=0x7f01002f;
        public static final int behindOffset=0x7f01004b;
        public static final int behindScrollScale=0x7f01004d;
        public static final int behindWidth=0x7f01004c;
        public static final int bigTitle=0x7f010005;
        public static final int border_color=0x7f01000f;
        public static final int border_coner=0x7f010010;
        public static final int border_width=0x7f01000e;
        public static final int bottomColor=0x7f010081;
        public static final int bottomEdgeSwipeOffset=0x7f010029;
        public static final int bottomSize=0x7f010085;
        public static final int centered=0x7f010000;
        public static final int chat_border_color=0x7f01000c;
        public static final int chat_border_coner=0x7f01000d;
        public static final int chat_border_width=0x7f01000b;
        public static final int clickToClose=0x7f01002b;
        public static final int clipPadding=0x7f010062;
        public static final int comment_type=0x7f010095;
        public static final int drag_edge=0x7f010025;
        public static final int fadeDegree=0x7f010053;
        public static final int fadeDelay=0x7f01006f;
        public static final int fadeEnabled=0x7f010052;
        public static final int fadeLength=0x7f010070;
        public static final int fades=0x7f01006e;
        public static final int fbigTitle=0x7f0100ad;
        public static final int fillColor=0x7f010011;
        public static final int footerColor=0x7f010063;
        public static final int footerIndicatorHeight=0x7f010066;
        public static final int footerIndicatorStyle=0x7f010065;
        public static final int footerIndicatorUnderlinePadding=0x7f010067;
        public static final int footerLineHeight=0x7f010064;
        public static final int footerPadding=0x7f010068;
        public static final int fviewHeight=0x7f0100ac;
        public static final int gap=0x7f010021;
        public static final int gapWidth=0x7f010024;
        public static final int height=0x7f01007c;
        public static final int itemTextColor=0x7f01002c;
        public static final int itemCanChecked=0x7f01002d;
        public static final int layoutType=0x7f010077;
        public static final int leftBottomCorner=0x7f010008;
        public static final int leftBottomMargin=0x7f010088;
        public static final int leftColor=0x7f01007e;
        public static final int leftEdgeSwipeOffset=0x7f010026;
        public static final int leftSize=0x7f010082;
        public static final int leftTopCorner=0x7f010007;
        public static final int leftTopMargin=0x7f010086;
        public static final int left_icon=0x7f0100aa;
        public static final int linePosition=0x7f010069;
        public static final int lineWidth=0x7f010023;
        public static final int line_style=0x7f01002e;
        public static final int lines=0x7f01008c;
        public static final int mode=0x7f010048;
        public static final int padding=0x7f01008d;
        public static final int paddingLeft=0x7f01008e;
        public static final int paddingRight=0x7f01008f;
        public static final int pageColor=0x7f010012;
        public static final int pickerview_dividerColor=0x7f010094;
        public static final int pickerview_gravity=0x7f010090;
        public static final int pickerview_textColorCenter=0x7f010093;
        public static final int pickerview_textColorOut=0x7f010092;
        public static final int pickerview_textSize=0x7f010091;
        public static final int pressedColor=0x7f010020;
        public static final int ptrAdapterViewBackground=0x7f010040;
        public static final int ptrAnimationStyle=0x7f01003c;
        public static final int ptrDrawable=0x7f010036;
        public static final int ptrDrawableBottom=0x7f010042;
        public static final int ptrDrawableEnd=0x7f010038;
        public static final int ptrDrawableStart=0x7f010037;
        public static final int ptrDrawableTop=0x7f010041;
        public static final int ptrHeaderBackground=0x7f010031;
        public static final int ptrHeaderSubTextColor=0x7f010033;
        public static final int ptrHeaderTextAppearance=0x7f01003a;
        public static final int ptrHeaderTextColor=0x7f010032;
        public static final int ptrListViewExtrasEnabled=0x7f01003e;
        public static final int ptrMode=0x7f010034;
        public static final int ptrOverScroll=0x7f010039;
        public static final int ptrRefreshableViewBackground=0x7f010030;
        public static final int ptrRotateDrawableWhilePulling=0x7f01003f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01003d;
        public static final int ptrShowIndicator=0x7f010035;
        public static final int ptrSubHeaderTextAppearance=0x7f01003b;
        public static final int radius=0x7f010013;
        public static final int ratio=0x7f010006;
        public static final int rightBottomCorner=0x7f01000a;
        public static final int rightBottomMargin=0x7f010089;
        public static final int rightColor=0x7f01007f;
        public static final int rightEdgeSwipeOffset=0x7f010027;
        public static final int rightHeight=0x7f01008a;
        public static final int rightHitTextColor=0x7f0100a4;
        public static final int rightSize=0x7f010083;
        public static final int rightTopCorner=0x7f010009;
        public static final int rightTopMargin=0x7f010087;
        public static final int right_icon=0x7f0100a9;
        public static final int selectedBold=0x7f01006a;
        public static final int selectedColor=0x7f010001;
        public static final int selectedDrawable=0x7f010016;
        public static final int selectorDrawable=0x7f010055;
        public static final int selectorEnabled=0x7f010054;
        public static final int shadowDrawable=0x7f010050;
        public static final int shadowWidth=0x7f010051;
        public static final int show_line=0x7f01001b;
        public static final int show_mode=0x7f01002a;
        public static final int snap=0x7f010014;
        public static final int strokeColor=0x7f010015;
        public static final int strokeWidth=0x7f010002;
        public static final int thumb=0x7f0100a3;
        public static final int thumb_height=0x7f0100a6;
        public static final int thumb_right=0x7f0100a7;
        public static final int thumb_width=0x7f0100a5;
        public static final int title=0x7f0100ab;
        public static final int titleBottomPadding=0x7f010079;
        public static final int titlePadding=0x7f01006b;
        public static final int titleSize=0x7f01007a;
        public static final int titleTopPadding=0x7f010078;
        public static final int topColor=0x7f010080;
        public static final int topEdgeSwipeOffset=0x7f010028;
        public static final int topLineHeight=0x7f01006d;
        public static final int topMarginLeft=0x7f01008b;
        public static final int topPadding=0x7f01006c;
        public static final int topSize=0x7f010084;
        public static final int touchModeAbove=0x7f01004e;
        public static final int touchModeBehind=0x7f01004f;
        public static final int type=0x7f0100a8;
        public static final int ucrop_aspect_ratio_x=0x7f010096;
        public static final int ucrop_aspect_ratio_y=0x7f010097;
        public static final int ucrop_dimmed_color=0x7f01009a;
        public static final int ucrop_frame_color=0x7f0100a1;
        public static final int ucrop_frame_stroke_size=0x7f0100a0;
        public static final int ucrop_grid_color=0x7f01009c;
        public static final int ucrop_grid_column_count=0x7f01009e;
        public static final int ucrop_grid_row_count=0x7f01009d;
        public static final int ucrop_grid_stroke_size=0x7f01009b;
        public static final int ucrop_oval_dimmed_layer=0x7f010099;
        public static final int ucrop_show_frame=0x7f0100a2;
        public static final int ucrop_show_grid=0x7f01009f;
        public static final int ucrop_show_oval_crop_frame=0x7f010098;
        public static final int umanoAnchorPoint=0x7f01005f;
        public static final int umanoClipPanel=0x7f01005e;
        public static final int umanoDragView=0x7f01005b;
        public static final int umanoFadeColor=0x7f010059;
        public static final int umanoFlingVelocity=0x7f01005a;
        public static final int umanoInitialState=0x7f010060;
        public static final int umanoOverlay=0x7f01005d;
        public static final int umanoPanelHeight=0x7f010056;
        public static final int umanoParallaxOffset=0x7f010058;
        public static final int umanoScrollInterpolator=0x7f010061;
        public static final int umanoScrollableView=0x7f01005c;
        public static final int umanoShadowHeight=0x7f010057;
        public static final int unSelectedDrawable=0x7f010017;
        public static final int unselectedColor=0x7f010003;
        public static final int viewAbove=0x7f010049;
        public static final int viewBehind=0x7f01004a;
        public static final int viewHeight=0x7f010004;
        public static final int vpiCirclePageIndicatorStyle=0x7f010071;
        public static final int vpiIconPageIndicatorStyle=0x7f010072;
        public static final int vpiLinePageIndicatorStyle=0x7f010073;
        public static final int vpiTabPageIndicatorStyle=0x7f010075;
        public static final int vpiTitlePageIndicatorStyle=0x7f010074;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010076;
        public static final int xOffset=0x7f010018;
        public static final int yOffset=0x7f010019;
        public static final int ysf_fntMaxLines=0x7f01001f;
        public static final int ysf_fntText=0x7f01001c;
        public static final int ysf_fntTextColor=0x7f01001d;
        public static final int ysf_fntTextSize=0x7f01001e;
        public static final int ysf_siv_border_color=0x7f010044;
        public static final int ysf_siv_border_overlay=0x7f010045;
        public static final int ysf_siv_border_width=0x7f010043;
        public static final int ysf_siv_fill_color=0x7f010046;
        public static final int ysf_siv_shape=0x7f010047;
    }

    public static final class array {
        public static final int collect_item_view=0x7f080001;
        public static final int cancel_order_reasons=0x7f080000;
        public static final int finals_chat_emoji_res=0x7f080002;
        public static final int item_orderquickentry=0x7f080003;
        public static final int ticket_contents=0x7f080004;
        public static final int ysf_dialog_items_queue=0x7f080005;
    }

    public static final class anim {
        public static final int activity_alpha_action_in=0x7f040000;
        public static final int alpha_enter=0x7f040001;
        public static final int alpha_exit=0x7f040002;
        public static final int bottom_scale=0x7f040003;
        public static final int dialog_enter=0x7f040004;
        public static final int dialog_exit=0x7f040005;
        public static final int f_dialog_enter=0x7f040006;
        public static final int f_dialog_exit=0x7f040007;
        public static final int fade_in=0x7f040008;
        public static final int fade_out=0x7f040009;
        public static final int fgb_dot_anim0=0x7f04000a;
        public static final int fgb_run_man_message_icon_anim=0x7f04000b;
        public static final int finalschat_progress_dialog=0x7f04000c;
        public static final int finalschat_send_going=0x7f04000d;
        public static final int finalschat_voice_receive=0x7f04000e;
        public static final int finalschat_voice_sent=0x7f04000f;
        public static final int icon_voice_note_anim=0x7f040010;
        public static final int in_from_right=0x7f040011;
        public static final int menu_time_anim=0x7f040012;
        public static final int office_big_title_anim=0x7f040013;
        public static final int office_small_title_anim=0x7f040014;
        public static final int order_left_in=0x7f040015;
        public static final int order_right_in=0x7f040016;
        public static final int out_to_left=0x7f040017;
        public static final int pb_default=0x7f040018;
        public static final int progress_loading=0x7f040019;
        public static final int push_left_in=0x7f04001a;
        public static final int push_left_out=0x7f04001b;
        public static final int push_right_in=0x7f04001c;
        public static final int push_right_out=0x7f04001d;
        public static final int running_anim=0x7f04001e;
        public static final int scale_en=0x7f04001f;
        public static final int scale_out=0x7f040020;
        public static final int sharebottom_dialog_in=0x7f040021;
        public static final int sharebottom_dialog_out=0x7f040022;
        public static final int sharetop_dialog_in=0x7f040023;
        public static final int sharetop_dialog_out=0x7f040024;
        public static final int slide_in_bottom=0x7f040025;
        public static final int slide_in_from_bottom=0x7f040026;
        public static final int slide_in_from_top=0x7f040027;
        public static final int slide_out_bottom=0x7f040028;
        public static final int slide_out_to_bottom=0x7f040029;
        public static final int slide_out_to_top=0x7f04002a;
        public static final int tip=0x7f04002b;
        public static final int translate_down=0x7f04002c;
        public static final int translate_down_current=0x7f04002d;
        public static final int translate_up=0x7f04002e;
        public static final int translate_up_current=0x7f04002f;
        public static final int twister_in_down=0x7f040030;
        public static final int ucrop_fade_in=0x7f040031;
        public static final int ysf_anim_popup_in=0x7f040032;
        public static final int ysf_anim_popup_out=0x7f040033;
        public static final int zoom_down=0x7f040034;
        public static final int zoom_up=0x7f040035;
    }
}
