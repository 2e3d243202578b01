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
}
