/*
 * Gives each Android style resource an int identifier, declared as public static final fields of a
 * class that holds no state and is never instantiated. Every value has 0x7f12 in its upper 16
 * bits, so inside this table styles differ only in their lower 16 bits, from 0x0000 for
 * AlertDialog_AppCompat up to 0x035c for modApello. Code reads a field and passes the number to an
 * Android API that takes a style or theme resource ID, and the framework resolves it against the
 * packaged resource table. The style attributes themselves are not held here, and no call order
 * applies, since every field is a constant read directly.
 */
package re.touchwa.icatt;

/**
 * The class is final, so it cannot be subclassed, and its private constructor means it acts purely
 * as a namespace for constants. The dollar sign is an ordinary identifier character in Java, so
 * code names this type as R$style and a field as R$style.AppTheme. The dotted form
 * R.style.AppTheme would refer to a nested type named style inside a class named R, which is not
 * this declaration, so imports from other packages name re.touchwa.icatt.R$style.
 */
public final class R$style {
    /**
     * Lower bits 0x0000 still give a nonzero ID: 0x7f120000 is 0x7f12 times 65536, that is 32530
     * times 65536, which is 2131886080. Android treats resource ID 0 as no resource, and because
     * every value here carries 0x7f12 in its upper bits, none of them equals that null value. The
     * top byte 0x7f is below 0x80, so the sign bit is clear and each value is a positive int.
     */
    public static final int AlertDialog_AppCompat = 0x7f120000;
    /**
     * Each field is a compile-time constant, so javac copies the number into every class that
     * reads it instead of loading it at run time. If 0x7f120001 is changed here and only this file
     * is rebuilt, other compiled classes keep using the old number until they are recompiled.
     * Because the fields are constant expressions, they can also serve as case labels in a switch
     * statement.
     */
    public static final int AlertDialog_AppCompat_Light = 0x7f120001;
    /**
     * Java identifiers are case-sensitive, so a reference must match this field name letter for
     * letter, including the capitals. Its value 0x7f120002 comes directly after the two
     * AlertDialog entries. In this stretch the field order and the ID order agree, and the lower
     * bits rise by one for each field.
     */
    public static final int AndroidThemeColorAccentYellow = 0x7f120002;
    /**
     * A Java field name cannot contain a dot, so a style whose resource name is written with dots,
     * as is common in Android, appears here with underscores. Because of this, the field
     * Animation_AppCompat_Dialog could come from either a dotted or an underscored resource name.
     * Two resources whose names differ only by dot versus underscore would map to the same field,
     * so such a pair cannot exist together in one table.
     */
    public static final int Animation = 0x7f120003;
    public static final int Animation_AppCompat_Dialog = 0x7f120004;
    public static final int Animation_AppCompat_DropDownUp = 0x7f120005;
    public static final int Animation_AppCompat_Tooltip = 0x7f120006;
    public static final int Animation_Design_BottomSheetDialog = 0x7f120007;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 0x7f120008;
    /**
     * Hex values keep counting past 9 without a jump. Animation_TWRAnimation is 0x7f120009, and
     * the next field, Animation_TWRAnimationFullScreen, is 0x7f12000a, which is entry 10 in
     * decimal. When comparing IDs by eye, read the last four hex digits as one number: for
     * example, 0x000f is 15 and 0x0010 is 16.
     */
    public static final int Animation_TWRAnimation = 0x7f120009;
    public static final int Animation_TWRAnimationFullScreen = 0x7f12000a;
    /**
     * AppTheme is 0x7f12000b, which is 2131886080 plus 11, or 2131886091 in decimal. An ID like
     * this given to Context.setTheme affects only views inflated after that call. Views that were
     * already created keep the attributes of the theme that was active when they were inflated.
     */
    public static final int AppTheme = 0x7f12000b;
    public static final int AppTheme_DarkTheme = 0x7f12000c;
    public static final int AppTheme_NoStatus = 0x7f12000d;
    public static final int AppTheme_Splash = 0x7f12000e;
    /**
     * Its value 0x7f12000f is entry 15, the last one before the Base_ group begins at 0x7f120010.
     * This boundary shows that a name prefix does not start a new numeric block of its own.
     * Numbering simply continues in sequence from one name to the next.
     */
    public static final int AttachementFileName = 0x7f12000f;
    /**
     * Here the field order and the ID order differ. BasePadding is listed before the Base_ fields
     * because the character P (0x50) sorts before the underscore (0x5F). Yet its value 0x7f1200ed
     * is larger than every Base_ entry, and Base_AlertDialog_AppCompat just below it is
     * 0x7f120010. A field's place in this listing therefore says nothing about its number, and
     * adding one to a field's value does not give the field on the next line.
     */
    public static final int BasePadding = 0x7f1200ed;
    public static final int Base_AlertDialog_AppCompat = 0x7f120010;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f120011;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f120012;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f120013;
    public static final int Base_Animation_AppCompat_Tooltip = 0x7f120014;
    public static final int Base_CardView = 0x7f120015;
    /**
     * The listing and numbering disagree here as well. Base_DialogWindowTitleBackground_AppCompat
     * is 0x7f120017 but appears before Base_DialogWindowTitle_AppCompat at 0x7f120016. In the
     * field names, B sorts before the underscore, while the numbering puts the shorter name first.
     * As a result, the lower ID belongs to the field listed second.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f120017;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f120016;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x7f120018;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x7f120019;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x7f12001a;
    /**
     * From Base_TextAppearance_AppCompat at 0x7f12001b, listing and numbering move in step, each
     * field one above the last, up to Base_TextAppearance_Widget_AppCompat_Toolbar_Title at
     * 0x7f12004e. That is 0x4e minus 0x1b, or 78 minus 27, giving 51 steps across 52 fields.
     * Inside such a run, a value's offset from the run's start equals its distance in lines.
     */
    public static final int Base_TextAppearance_AppCompat = 0x7f12001b;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f12001c;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f12001d;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f12001e;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f12001f;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f120020;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f120021;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f120022;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f120023;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f120024;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f120025;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f120026;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f120027;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f120028;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f120029;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f12002a;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f12002b;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f12002c;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f12002d;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f12002e;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f12002f;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f120030;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f120031;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f120032;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f120033;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f120034;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f120035;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 0x7f120036;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f120037;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f120038;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f120039;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f12003a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f12003b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f12003c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f12003d;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f12003e;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f12003f;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x7f120040;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f120041;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f120042;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f120043;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f120044;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f120045;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f120046;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f120047;
    public static final int Base_TextAppearance_MaterialComponents_Badge = 0x7f120048;
    public static final int Base_TextAppearance_MaterialComponents_Button = 0x7f120049;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x7f12004a;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x7f12004b;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f12004c;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f12004d;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f12004e;
    /**
     * Base_ThemeOverlay_AppCompat is listed before Base_Theme_AppCompat because O (0x4F) precedes
     * the underscore (0x5F). Its value 0x7f120071, entry 113, is still higher than
     * Base_Theme_AppCompat's 0x7f12004f, entry 79. The whole ThemeOverlay run here, 0x71 to 0x7c,
     * falls numerically after the Base_Theme_ run of 0x4f to 0x70.
     */
    public static final int Base_ThemeOverlay_AppCompat = 0x7f120071;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f120072;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f120073;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f120074;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x7f120075;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x7f120076;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f120077;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x7f120078;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f120079;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x7f12007a;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x7f12007b;
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f12007c;
    /**
     * Base_Theme_AppCompat is 0x7f12004f, the lowest value in the Base_Theme_ group. The group's
     * highest value is Base_Theme_MaterialComponents_Light_DialogWhenLarge at 0x7f120070. The
     * group therefore covers 0x70 minus 0x4f plus 1, which is 34 entries, and it has exactly that
     * many fields.
     */
    public static final int Base_Theme_AppCompat = 0x7f12004f;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f120050;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f120051;
    /**
     * DialogWhenLarge at 0x7f120055 is listed ahead of Dialog_Alert (0x52), Dialog_FixedSize
     * (0x53) and Dialog_MinWidth (0x54). In the field names, W sorts before the underscore, while
     * the numbering places every Dialog_ variant first. The Light variant below repeats this
     * pattern, with 0x5c listed before 0x59 to 0x5b.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f120055;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f120052;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f120053;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f120054;
    public static final int Base_Theme_AppCompat_Light = 0x7f120056;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f120057;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f120058;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f12005c;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f120059;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f12005a;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f12005b;
    /**
     * Base_Theme_AppTheme at 0x7f12005d falls between the AppCompat Light entries that end at 0x5c
     * and the MaterialComponents entries that start at 0x5e. Its ID is placed among the
     * surrounding names by name order. It is not set apart in a range of its own, so nothing in
     * the number marks it off from its neighbours.
     */
    public static final int Base_Theme_AppTheme = 0x7f12005d;
    public static final int Base_Theme_MaterialComponents = 0x7f12005e;
    public static final int Base_Theme_MaterialComponents_Bridge = 0x7f12005f;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 0x7f120060;
    public static final int Base_Theme_MaterialComponents_Dialog = 0x7f120061;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x7f120066;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x7f120062;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x7f120063;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x7f120064;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x7f120065;
    public static final int Base_Theme_MaterialComponents_Light = 0x7f120067;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x7f120068;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x7f120069;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f12006a;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x7f12006b;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x7f120070;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x7f12006c;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f12006d;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x7f12006e;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x7f12006f;
    /**
     * The Base_V14_ThemeOverlay_ fields, numbered 0x86 to 0x89, are listed first but numbered
     * after the Base_V14_Theme_ fields, numbered 0x7d to 0x85. This is the same effect of O
     * sorting before the underscore seen in the unversioned group above. The V14 block starts at
     * 0x7d, one above Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog at 0x7c.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f120086;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 0x7f120087;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f120088;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f120089;
    public static final int Base_V14_Theme_MaterialComponents = 0x7f12007d;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 0x7f12007e;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 0x7f12007f;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 0x7f120080;
    public static final int Base_V14_Theme_MaterialComponents_Light = 0x7f120081;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 0x7f120082;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f120083;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 0x7f120084;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f120085;
    /**
     * Java identifiers may contain digits after their first character, so version tags such as V21
     * stay part of the field name. Base_V21_ThemeOverlay_AppCompat_Dialog at 0x7f120092 comes
     * before the V21 Theme fields, numbered 0x8a to 0x91, in the listing. In value, however, it
     * follows them.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x7f120092;
    public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f120093;
    public static final int Base_V21_Theme_AppCompat = 0x7f12008a;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f12008b;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f12008c;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f12008d;
    public static final int Base_V21_Theme_MaterialComponents = 0x7f12008e;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 0x7f12008f;
    public static final int Base_V21_Theme_MaterialComponents_Light = 0x7f120090;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 0x7f120091;
    public static final int Base_V22_Theme_AppCompat = 0x7f120094;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f120095;
    public static final int Base_V23_Theme_AppCompat = 0x7f120096;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f120097;
    public static final int Base_V26_Theme_AppCompat = 0x7f120098;
    public static final int Base_V26_Theme_AppCompat_Light = 0x7f120099;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 0x7f12009a;
    public static final int Base_V28_Theme_AppCompat = 0x7f12009b;
    public static final int Base_V28_Theme_AppCompat_Light = 0x7f12009c;
    /**
     * Base_V7_ comes after Base_V28_ because names are compared character by character, not as
     * numbers. The character 7 (0x37) is greater than 2 (0x32), so V7 sorts after V28 even though
     * 7 is less than 28. The IDs agree with this order: Base_V28_Theme_AppCompat_Light is 0x9c,
     * and the V7 block starts at 0x9d.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x7f1200a1;
    public static final int Base_V7_Theme_AppCompat = 0x7f12009d;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f12009e;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f12009f;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f1200a0;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f1200a2;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f1200a3;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x7f1200a4;
    /**
     * Base_Widget_AppCompat_ActionBar at 0x7f1200a5, entry 165, begins the AppCompat widget block.
     * That block ends with Base_Widget_AppCompat_Toolbar_Button_Navigation at 0xde, entry 222.
     * Inside the block, values mostly rise one per line, but the ButtonBar fields below break that
     * pattern.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f1200a5;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f1200a6;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f1200a7;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f1200a8;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f1200a9;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f1200aa;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f1200ab;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f1200ac;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f1200ad;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f1200ae;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f1200af;
    public static final int Base_Widget_AppCompat_Button = 0x7f1200b0;
    /**
     * Base_Widget_AppCompat_ButtonBar (0xb6) and its AlertDialog variant (0xb7) are listed before
     * the Button_ variants numbered 0xb1 to 0xb5, because B sorts before the underscore. The value
     * directly after Base_Widget_AppCompat_Button (0xb0) is therefore Button_Borderless at 0xb1,
     * which sits two lines further down.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f1200b6;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f1200b7;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f1200b1;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f1200b2;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f1200b3;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f1200b4;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f1200b5;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f1200b8;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f1200b9;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f1200ba;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f1200bb;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f1200bc;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f1200bd;
    public static final int Base_Widget_AppCompat_EditText = 0x7f1200be;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f1200bf;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f1200c0;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f1200c1;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f1200c2;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f1200c3;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f1200c4;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f1200c5;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f1200c6;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f1200c7;
    public static final int Base_Widget_AppCompat_ListMenuView = 0x7f1200c8;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f1200c9;
    public static final int Base_Widget_AppCompat_ListView = 0x7f1200ca;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f1200cb;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f1200cc;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f1200cd;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f1200ce;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f1200cf;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f1200d0;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f1200d1;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f1200d2;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f1200d3;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f1200d4;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f1200d5;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f1200d6;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f1200d7;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x7f1200d8;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f1200d9;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f1200da;
    public static final int Base_Widget_AppCompat_TextView = 0x7f1200db;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f1200dc;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f1200dd;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f1200de;
    /**
     * Base_Widget_Design_TabLayout is 0x7f1200df, one above the last AppCompat widget entry. The
     * MaterialComponents widget styles that follow run from 0xe0 to 0xec, one per line. That makes
     * 13 fields, ending at Base_Widget_MaterialComponents_TextView.
     */
    public static final int Base_Widget_Design_TabLayout = 0x7f1200df;
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 0x7f1200e0;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 0x7f1200e1;
    public static final int Base_Widget_MaterialComponents_Chip = 0x7f1200e2;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 0x7f1200e3;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 0x7f1200e4;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 0x7f1200e5;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x7f1200e6;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 0x7f1200e7;
    public static final int Base_Widget_MaterialComponents_Slider = 0x7f1200e8;
    public static final int Base_Widget_MaterialComponents_Snackbar = 0x7f1200e9;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 0x7f1200ea;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 0x7f1200eb;
    public static final int Base_Widget_MaterialComponents_TextView = 0x7f1200ec;
    /**
     * Body at 0x7f1200ee comes directly after BasePadding's 0xed in value, and BasePadding comes
     * directly after Base_Widget_MaterialComponents_TextView's 0xec. So in numeric order
     * BasePadding follows every Base_ field, even though it is listed before all of them.
     */
    public static final int Body = 0x7f1200ee;
    public static final int BodyMedium = 0x7f1200ef;
    public static final int CardView = 0x7f1200f0;
    public static final int CardView_Dark = 0x7f1200f1;
    public static final int CardView_Light = 0x7f1200f2;
    /**
     * These three fields take 0xf3, 0xf4 and 0xf5, rising in listing order. Each name must be
     * written exactly as declared, since Java resolves identifiers by exact text. Any difference
     * in letters would fail to compile rather than fall back to a similar name.
     */
    public static final int Comuication_Button = 0x7f1200f3;
    public static final int Comuication_Text = 0x7f1200f4;
    public static final int Comuication_Title = 0x7f1200f5;
    public static final int EmptyTheme = 0x7f1200f6;
    public static final int Feedback = 0x7f1200f7;
    public static final int Feedback_BigTextView = 0x7f1200f8;
    public static final int Feedback_ButtonText = 0x7f1200f9;
    public static final int Feedback_EditText = 0x7f1200fa;
    public static final int Feedback_TextView = 0x7f1200fb;
    /**
     * A worked decimal conversion helps when a log or debugger prints IDs in base 10.
     * FullScreenDialog is 0x7f1200fc, which is the base 2131886080 plus 0xfc (252), giving
     * 2131886332. To go the other way, subtract 2131886080 from a printed value to recover the
     * lower 16 bits.
     */
    public static final int FullScreenDialog = 0x7f1200fc;
    public static final int FullWidthEditText = 0x7f1200fd;
    public static final int ListSubtitleBlockBold = 0x7f1200fe;
    public static final int ListTitleBlock = 0x7f1200ff;
    public static final int ListTitleBlockBold = 0x7f120100;
    public static final int ListTitleBlockWithPadding = 0x7f120101;
    /**
     * Login at 0x7f120102 shows the count passing 0xff. ListTitleBlock is 0x7f1200ff,
     * ListTitleBlockBold is 0x7f120100 and ListTitleBlockWithPadding is 0x7f120101. The lower 16
     * bits can reach 0xffff, so crossing a byte boundary changes nothing about how an ID is used.
     */
    public static final int Login = 0x7f120102;
    public static final int Login_Container = 0x7f120103;
    public static final int Login_EditText = 0x7f120104;
    public static final int MD_ActionButton = 0x7f120105;
    /**
     * MD_ActionButtonStacked is 0x7f120107 yet is listed before MD_ActionButton_Text at
     * 0x7f120106, because S (0x53) sorts before the underscore. MD_ActionButton itself is 0x105.
     * Numerically, then, the three fields run ActionButton, ActionButton_Text,
     * ActionButtonStacked.
     */
    public static final int MD_ActionButtonStacked = 0x7f120107;
    public static final int MD_ActionButton_Text = 0x7f120106;
    public static final int MD_Dark = 0x7f120108;
    public static final int MD_Light = 0x7f120109;
    public static final int MD_WindowAnimation = 0x7f12010a;
    /**
     * Main at 0x7f12010b is followed by 27 Main_ fields numbered 0x10c to 0x126, in listing order.
     * That is 0x126 minus 0x10c plus 1, or 294 minus 268 plus 1, which equals 27. So in this group
     * the line distance from Main gives the offset of each value.
     */
    public static final int Main = 0x7f12010b;
    public static final int Main_AppealItemTitle = 0x7f12010c;
    public static final int Main_BlueNormalLabel = 0x7f12010d;
    public static final int Main_Body = 0x7f12010e;
    public static final int Main_BookletValue = 0x7f12010f;
    public static final int Main_Caption = 0x7f120110;
    public static final int Main_CourseLabel = 0x7f120111;
    public static final int Main_CourseName = 0x7f120112;
    public static final int Main_CourseRegistered = 0x7f120113;
    public static final int Main_CourseSubLabel = 0x7f120114;
    public static final int Main_CourseTabLabel = 0x7f120115;
    public static final int Main_CourseTeacher = 0x7f120116;
    public static final int Main_List_WarningRoom = 0x7f120117;
    public static final int Main_List_WarningSubTitle = 0x7f120118;
    public static final int Main_List_WarningTitle = 0x7f120119;
    public static final int Main_MenuLabel = 0x7f12011a;
    public static final int Main_MenuLabelDisable = 0x7f12011b;
    public static final int Main_NormalLabel = 0x7f12011c;
    public static final int Main_NormalLabelBold = 0x7f12011d;
    public static final int Main_NormalLabelSingleItem = 0x7f12011e;
    public static final int Main_OneExam = 0x7f12011f;
    public static final int Main_OneExamDescription = 0x7f120120;
    public static final int Main_PrivacyLabel = 0x7f120121;
    public static final int Main_SubTitle = 0x7f120122;
    public static final int Main_SwipeLabel = 0x7f120123;
    public static final int Main_Title = 0x7f120124;
    public static final int Main_Tutorial_text = 0x7f120125;
    public static final int Main_Tutorial_title = 0x7f120126;
    /**
     * The MaterialAlertDialog_MaterialComponents group runs from 0x127 to 0x130 with no gaps. Each
     * CenterStacked field sits one above its plain counterpart: Title_Icon is 0x12b and
     * Title_Icon_CenterStacked is 0x12c. The same holds for Panel (0x12d and 0x12e) and Text
     * (0x12f and 0x130).
     */
    public static final int MaterialAlertDialog_MaterialComponents = 0x7f120127;
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 0x7f120128;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 0x7f120129;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 0x7f12012a;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 0x7f12012b;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 0x7f12012c;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 0x7f12012d;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 0x7f12012e;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 0x7f12012f;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 0x7f120130;
    /**
     * PartecipationCalendarDays (0x131) and Partecipation_calendar_header (0x135) differ in
     * separator and in letter case. Java treats C and c as different characters, so these are
     * distinct identifiers. The camel-case names come first in the listing because C (0x43) and L
     * (0x4C) both precede the underscore, and here the numbering agrees, running 0x131 to 0x136.
     */
    public static final int PartecipationCalendarDays = 0x7f120131;
    public static final int PartecipationCalendarHeader = 0x7f120132;
    public static final int PartecipationCalendarWeekDays = 0x7f120133;
    public static final int PartecipationLabelBar = 0x7f120134;
    public static final int Partecipation_calendar_header = 0x7f120135;
    public static final int Partecipation_calendar_header_link = 0x7f120136;
    /**
     * The Platform_ fields take 0x137 to 0x144, one per line. That is 14 entries, ending with
     * Platform_Widget_AppCompat_Spinner. RoundedView follows at 0x145.
     */
    public static final int Platform_AppCompat = 0x7f120137;
    public static final int Platform_AppCompat_Light = 0x7f120138;
    public static final int Platform_MaterialComponents = 0x7f120139;
    public static final int Platform_MaterialComponents_Dialog = 0x7f12013a;
    public static final int Platform_MaterialComponents_Light = 0x7f12013b;
    public static final int Platform_MaterialComponents_Light_Dialog = 0x7f12013c;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f12013d;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f12013e;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f12013f;
    public static final int Platform_V21_AppCompat = 0x7f120140;
    public static final int Platform_V21_AppCompat_Light = 0x7f120141;
    public static final int Platform_V25_AppCompat = 0x7f120142;
    public static final int Platform_V25_AppCompat_Light = 0x7f120143;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f120144;
    public static final int RoundedView = 0x7f120145;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f120146;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f120147;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f120148;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f120149;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f12014a;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 0x7f12014b;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 0x7f12014c;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f12014d;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 0x7f12014e;
    /**
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon is 0x154 but is listed before the
     * Search_DropDown fields numbered 0x14f to 0x153. In SearchView the V (0x56) sorts before the
     * underscore, so the field name comes earlier, while its ID is the highest of the RtlOverlay
     * group.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f120154;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f12014f;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f120150;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f120151;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f120152;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f120153;
    /**
     * The RtlUnderlay fields take 0x155 and 0x156, continuing directly from the RtlOverlay group's
     * highest value, 0x154. In this case the listing order matches the numeric order across the
     * group boundary.
     */
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f120155;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f120156;
    /**
     * ShapeAppearanceOverlay and its variants, numbered 0x15d to 0x16b, are listed before the
     * ShapeAppearance_ fields numbered 0x157 to 0x15c, because O sorts before the underscore.
     * Numerically the six ShapeAppearance_ entries come first, and the fifteen Overlay entries
     * follow.
     */
    public static final int ShapeAppearanceOverlay = 0x7f12015d;
    public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 0x7f12015e;
    public static final int ShapeAppearanceOverlay_BottomRightCut = 0x7f12015f;
    public static final int ShapeAppearanceOverlay_Cut = 0x7f120160;
    public static final int ShapeAppearanceOverlay_DifferentCornerSize = 0x7f120161;
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 0x7f120162;
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 0x7f120163;
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 0x7f120164;
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 0x7f120165;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 0x7f120166;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 0x7f120167;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 0x7f120168;
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 0x7f120169;
    public static final int ShapeAppearanceOverlay_TopLeftCut = 0x7f12016a;
    public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 0x7f12016b;
    public static final int ShapeAppearance_MaterialComponents = 0x7f120157;
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 0x7f120158;
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 0x7f120159;
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 0x7f12015a;
    public static final int ShapeAppearance_MaterialComponents_Test = 0x7f12015b;
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 0x7f12015c;
    /**
     * ShowcaseBaseTheme at 0x16c is one above ShapeAppearanceOverlay_TopRightDifferentCornerSize
     * at 0x16b. This closes the gap created by the reordered ShapeAppearance groups, so numbering
     * lines up with the listing again from here through the Step_ fields at 0x16e to 0x172.
     */
    public static final int ShowcaseBaseTheme = 0x7f12016c;
    public static final int ShowcaseTransparentTheme = 0x7f12016d;
    public static final int Step_AdsBody = 0x7f12016e;
    public static final int Step_AdsSubtitle = 0x7f12016f;
    public static final int Step_AdsTitle = 0x7f120170;
    public static final int Step_ResearchName = 0x7f120171;
    public static final int Step_StartResearchButton = 0x7f120172;
    /**
     * The five Tab fields take 0x173 to 0x177 in listing order. Just below, the Test_ fields are
     * numbered 0x178 to 0x17c, but they are listed after the TestStyle and TestTheme fields
     * numbered 0x17d to 0x182. This is because S and T both sort before the underscore.
     */
    public static final int TabBold = 0x7f120173;
    public static final int TabDay = 0x7f120174;
    public static final int TabMedium = 0x7f120175;
    public static final int TabRegular = 0x7f120176;
    public static final int TabText = 0x7f120177;
    public static final int TestStyleWithLineHeight = 0x7f12017d;
    public static final int TestStyleWithLineHeightAppearance = 0x7f12017e;
    public static final int TestStyleWithThemeLineHeightAttribute = 0x7f12017f;
    public static final int TestStyleWithoutLineHeight = 0x7f120180;
    public static final int TestThemeWithLineHeight = 0x7f120181;
    public static final int TestThemeWithLineHeightDisabled = 0x7f120182;
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 0x7f120178;
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 0x7f120179;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 0x7f12017a;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 0x7f12017b;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x7f12017c;
    /**
     * TextAppearance_AppCompat at 0x7f120183 begins the long TextAppearance block, which ends with
     * TextAppearance_Widget_Event_Toolbar_Title at 0x1e0. That block covers 0x1e0 minus 0x183 plus
     * 1, or 480 minus 387 plus 1, which is 94 entries.
     */
    public static final int TextAppearance_AppCompat = 0x7f120183;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f120184;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f120185;
    public static final int TextAppearance_AppCompat_Button = 0x7f120186;
    public static final int TextAppearance_AppCompat_Caption = 0x7f120187;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f120188;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f120189;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f12018a;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f12018b;
    public static final int TextAppearance_AppCompat_Headline = 0x7f12018c;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f12018d;
    public static final int TextAppearance_AppCompat_Large = 0x7f12018e;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f12018f;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f120190;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f120191;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f120192;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f120193;
    public static final int TextAppearance_AppCompat_Medium = 0x7f120194;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f120195;
    public static final int TextAppearance_AppCompat_Menu = 0x7f120196;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f120197;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f120198;
    public static final int TextAppearance_AppCompat_Small = 0x7f120199;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f12019a;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f12019b;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f12019c;
    public static final int TextAppearance_AppCompat_Title = 0x7f12019d;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f12019e;
    public static final int TextAppearance_AppCompat_Tooltip = 0x7f12019f;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f1201a0;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f1201a1;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f1201a2;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f1201a3;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f1201a4;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f1201a5;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f1201a6;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f1201a7;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f1201a8;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f1201a9;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f1201aa;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f1201ab;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f1201ac;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f1201ad;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f1201ae;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f1201af;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f1201b0;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f1201b1;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f1201b2;
    /**
     * The Compat_Notification fields take 0x1b3 to 0x1bc. Each _Media field is one above its base
     * name: Info is 0x1b4 and Info_Media is 0x1b5, and Title is 0x1bb and Title_Media is 0x1bc.
     * Notification_Media itself sits at 0x1b8, between Line2_Media and Time.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f1201b3;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f1201b4;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1201b5;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1201b6;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1201b7;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f1201b8;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f1201b9;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1201ba;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f1201bb;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1201bc;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x7f1201bd;
    public static final int TextAppearance_Design_Counter = 0x7f1201be;
    public static final int TextAppearance_Design_Counter_Overflow = 0x7f1201bf;
    public static final int TextAppearance_Design_Error = 0x7f1201c0;
    public static final int TextAppearance_Design_HelperText = 0x7f1201c1;
    public static final int TextAppearance_Design_Hint = 0x7f1201c2;
    public static final int TextAppearance_Design_Placeholder = 0x7f1201c3;
    public static final int TextAppearance_Design_Prefix = 0x7f1201c4;
    public static final int TextAppearance_Design_Snackbar_Message = 0x7f1201c5;
    public static final int TextAppearance_Design_Suffix = 0x7f1201c6;
    public static final int TextAppearance_Design_Tab = 0x7f1201c7;
    public static final int TextAppearance_MaterialCalendarWidget_Date = 0x7f1201c8;
    public static final int TextAppearance_MaterialCalendarWidget_Header = 0x7f1201c9;
    public static final int TextAppearance_MaterialCalendarWidget_WeekDay = 0x7f1201ca;
    public static final int TextAppearance_MaterialComponents_Badge = 0x7f1201cb;
    public static final int TextAppearance_MaterialComponents_Body1 = 0x7f1201cc;
    public static final int TextAppearance_MaterialComponents_Body2 = 0x7f1201cd;
    public static final int TextAppearance_MaterialComponents_Button = 0x7f1201ce;
    public static final int TextAppearance_MaterialComponents_Caption = 0x7f1201cf;
    public static final int TextAppearance_MaterialComponents_Chip = 0x7f1201d0;
    public static final int TextAppearance_MaterialComponents_Headline1 = 0x7f1201d1;
    public static final int TextAppearance_MaterialComponents_Headline2 = 0x7f1201d2;
    public static final int TextAppearance_MaterialComponents_Headline3 = 0x7f1201d3;
    public static final int TextAppearance_MaterialComponents_Headline4 = 0x7f1201d4;
    public static final int TextAppearance_MaterialComponents_Headline5 = 0x7f1201d5;
    public static final int TextAppearance_MaterialComponents_Headline6 = 0x7f1201d6;
    public static final int TextAppearance_MaterialComponents_Overline = 0x7f1201d7;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 0x7f1201d8;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 0x7f1201d9;
    public static final int TextAppearance_MaterialComponents_TimePicker_Title = 0x7f1201da;
    public static final int TextAppearance_MaterialComponents_Tooltip = 0x7f1201db;
    public static final int TextAppearance_TabPageIndicator = 0x7f1201dc;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f1201dd;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f1201de;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f1201df;
    public static final int TextAppearance_Widget_Event_Toolbar_Title = 0x7f1201e0;
    /**
     * ThemeOverlayColorAccentRed is 0x7f12025f, the highest value of the ThemeOverlay names, yet
     * it is listed first because C sorts before the underscore. The ThemeOverlay_ fields below run
     * from 0x22f to 0x25e. ToolBarStyle then continues at 0x260, one above this field.
     */
    public static final int ThemeOverlayColorAccentRed = 0x7f12025f;
    public static final int ThemeOverlay_AppCompat = 0x7f12022f;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f120230;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f120231;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f120232;
    public static final int ThemeOverlay_AppCompat_DayNight = 0x7f120233;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 0x7f120234;
    public static final int ThemeOverlay_AppCompat_Dialog = 0x7f120235;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 0x7f120236;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f120237;
    public static final int ThemeOverlay_Design_TextInputEditText = 0x7f120238;
    public static final int ThemeOverlay_MaterialComponents = 0x7f120239;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 0x7f12023a;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 0x7f12023b;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 0x7f12023c;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 0x7f12023d;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 0x7f12023e;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x7f12023f;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x7f120240;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x7f120241;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 0x7f120242;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 0x7f120243;
    public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f120244;
    public static final int ThemeOverlay_MaterialComponents_Dark = 0x7f120245;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 0x7f120246;
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 0x7f120247;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 0x7f120248;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f120249;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x7f12024a;
    public static final int ThemeOverlay_MaterialComponents_Light = 0x7f12024b;
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x7f12024c;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f12024d;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 0x7f12024e;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 0x7f12024f;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 0x7f120250;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 0x7f120251;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 0x7f120252;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 0x7f120253;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 0x7f120254;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 0x7f120255;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 0x7f120256;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 0x7f120257;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x7f120258;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 0x7f120259;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x7f12025a;
    public static final int ThemeOverlay_MaterialComponents_TimePicker = 0x7f12025b;
    public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 0x7f12025c;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 0x7f12025d;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 0x7f12025e;
    /**
     * Theme_AppCompat at 0x7f1201e1 is one above the last TextAppearance entry, 0x1e0. This shows
     * that the Theme_ block continues the sequence rather than starting a fresh range, even though
     * ThemeOverlay_ fields appear between them in the listing.
     */
    public static final int Theme_AppCompat = 0x7f1201e1;
    public static final int Theme_AppCompat_CompactMenu = 0x7f1201e2;
    public static final int Theme_AppCompat_DayNight = 0x7f1201e3;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f1201e4;
    public static final int Theme_AppCompat_DayNight_Dialog = 0x7f1201e5;
    /**
     * Theme_AppCompat_DayNight_DialogWhenLarge is 0x1e8, listed ahead of Dialog_Alert (0x1e6) and
     * Dialog_MinWidth (0x1e7). NoActionBar then continues at 0x1e9. The plain AppCompat variant
     * repeats this arrangement: DialogWhenLarge is 0x1ed, listed before Dialog_Alert at 0x1eb.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f1201e8;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f1201e6;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f1201e7;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f1201e9;
    public static final int Theme_AppCompat_Dialog = 0x7f1201ea;
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f1201ed;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f1201eb;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f1201ec;
    public static final int Theme_AppCompat_Empty = 0x7f1201ee;
    public static final int Theme_AppCompat_Light = 0x7f1201ef;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f1201f0;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f1201f1;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f1201f4;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f1201f2;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f1201f3;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f1201f5;
    public static final int Theme_AppCompat_NoActionBar = 0x7f1201f6;
    public static final int Theme_Design = 0x7f1201f7;
    public static final int Theme_Design_BottomSheetDialog = 0x7f1201f8;
    public static final int Theme_Design_Light = 0x7f1201f9;
    public static final int Theme_Design_Light_BottomSheetDialog = 0x7f1201fa;
    public static final int Theme_Design_Light_NoActionBar = 0x7f1201fb;
    public static final int Theme_Design_NoActionBar = 0x7f1201fc;
    public static final int Theme_MaterialComponents = 0x7f1201fd;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 0x7f1201fe;
    public static final int Theme_MaterialComponents_Bridge = 0x7f1201ff;
    public static final int Theme_MaterialComponents_CompactMenu = 0x7f120200;
    public static final int Theme_MaterialComponents_DayNight = 0x7f120201;
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 0x7f120202;
    public static final int Theme_MaterialComponents_DayNight_Bridge = 0x7f120203;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 0x7f120204;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 0x7f120205;
    public static final int Theme_MaterialComponents_DayNight_Dialog = 0x7f120206;
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 0x7f12020e;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 0x7f120207;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 0x7f120208;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 0x7f120209;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 0x7f12020a;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 0x7f12020b;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 0x7f12020c;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 0x7f12020d;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar = 0x7f12020f;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 0x7f120210;
    public static final int Theme_MaterialComponents_Dialog = 0x7f120211;
    public static final int Theme_MaterialComponents_DialogWhenLarge = 0x7f120219;
    public static final int Theme_MaterialComponents_Dialog_Alert = 0x7f120212;
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 0x7f120213;
    public static final int Theme_MaterialComponents_Dialog_Bridge = 0x7f120214;
    public static final int Theme_MaterialComponents_Dialog_FixedSize = 0x7f120215;
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 0x7f120216;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 0x7f120217;
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 0x7f120218;
    public static final int Theme_MaterialComponents_Light = 0x7f12021a;
    public static final int Theme_MaterialComponents_Light_BarSize = 0x7f12021b;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 0x7f12021c;
    public static final int Theme_MaterialComponents_Light_Bridge = 0x7f12021d;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 0x7f12021e;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f12021f;
    public static final int Theme_MaterialComponents_Light_Dialog = 0x7f120220;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 0x7f120228;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 0x7f120221;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 0x7f120222;
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f120223;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 0x7f120224;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 0x7f120225;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 0x7f120226;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 0x7f120227;
    public static final int Theme_MaterialComponents_Light_LargeTouch = 0x7f120229;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 0x7f12022a;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x7f12022b;
    public static final int Theme_MaterialComponents_NoActionBar = 0x7f12022c;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x7f12022d;
    /**
     * Theme_Transparent at 0x7f12022e is the last Theme_ value. ThemeOverlay_AppCompat at
     * 0x7f12022f is the next number, even though the listing places it many lines earlier. In
     * decimal, 0x22e is 558, so Theme_Transparent is 2131886080 plus 558, or 2131886638.
     */
    public static final int Theme_Transparent = 0x7f12022e;
    public static final int ToolBarStyle = 0x7f120260;
    public static final int ToolBarStyle_Base = 0x7f120261;
    public static final int ToolBarStyle_Base_Transparent = 0x7f120262;
    /**
     * UserDetail at 0x263 and its ten UserDetail_ fields, numbered 0x264 to 0x26d, follow the
     * listing order. UserParticipants_CurrDate and CurrYear take 0x26e and 0x26f, and
     * WeeklyCalendarStyle takes 0x270.
     */
    public static final int UserDetail = 0x7f120263;
    public static final int UserDetail_Button = 0x7f120264;
    public static final int UserDetail_EditButton = 0x7f120265;
    public static final int UserDetail_EditText = 0x7f120266;
    public static final int UserDetail_Facolta = 0x7f120267;
    public static final int UserDetail_GruppoLabel = 0x7f120268;
    public static final int UserDetail_GruppoValue = 0x7f120269;
    public static final int UserDetail_Header = 0x7f12026a;
    public static final int UserDetail_Matricola = 0x7f12026b;
    public static final int UserDetail_Name = 0x7f12026c;
    public static final int UserDetail_Sede = 0x7f12026d;
    public static final int UserParticipants_CurrDate = 0x7f12026e;
    public static final int UserParticipants_CurrYear = 0x7f12026f;
    public static final int WeeklyCalendarStyle = 0x7f120270;
    public static final int Welcome = 0x7f120271;
    public static final int Welcome_Button = 0x7f120272;
    public static final int Welcome_Button_BrowseFile = 0x7f120273;
    public static final int Welcome_Subtitle = 0x7f120274;
    public static final int Welcome_Title = 0x7f120275;
    /**
     * Widget is 0x7f120276, which is 2131886080 plus 630, or 2131886710. The Widget_ fields that
     * follow run up to Widget_TabPageIndicator at 0x350, which is 848. That range spans 0x350
     * minus 0x277 plus 1, or 218 entries.
     */
    public static final int Widget = 0x7f120276;
    public static final int Widget_AppCompat_ActionBar = 0x7f120277;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f120278;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f120279;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f12027a;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f12027b;
    public static final int Widget_AppCompat_ActionButton = 0x7f12027c;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f12027d;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f12027e;
    public static final int Widget_AppCompat_ActionMode = 0x7f12027f;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f120280;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f120281;
    public static final int Widget_AppCompat_Button = 0x7f120282;
    public static final int Widget_AppCompat_ButtonBar = 0x7f120288;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f120289;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f120283;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f120284;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f120285;
    public static final int Widget_AppCompat_Button_Colored = 0x7f120286;
    public static final int Widget_AppCompat_Button_Small = 0x7f120287;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f12028a;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f12028b;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f12028c;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f12028d;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f12028e;
    public static final int Widget_AppCompat_EditText = 0x7f12028f;
    public static final int Widget_AppCompat_ImageButton = 0x7f120290;
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f120291;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f120292;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f120293;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f120294;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f120295;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f120296;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f120297;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f120298;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f120299;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f12029a;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f12029b;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f12029c;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f12029d;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f12029e;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f12029f;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f1202a0;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f1202a1;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f1202a2;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f1202a3;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f1202a4;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f1202a5;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f1202a6;
    public static final int Widget_AppCompat_ListMenuView = 0x7f1202a7;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f1202a8;
    public static final int Widget_AppCompat_ListView = 0x7f1202a9;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f1202aa;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f1202ab;
    public static final int Widget_AppCompat_PopupMenu = 0x7f1202ac;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f1202ad;
    public static final int Widget_AppCompat_PopupWindow = 0x7f1202ae;
    public static final int Widget_AppCompat_ProgressBar = 0x7f1202af;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f1202b0;
    public static final int Widget_AppCompat_RatingBar = 0x7f1202b1;
    public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f1202b2;
    public static final int Widget_AppCompat_RatingBar_Small = 0x7f1202b3;
    public static final int Widget_AppCompat_SearchView = 0x7f1202b4;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f1202b5;
    public static final int Widget_AppCompat_SeekBar = 0x7f1202b6;
    public static final int Widget_AppCompat_SeekBar_Discrete = 0x7f1202b7;
    public static final int Widget_AppCompat_Spinner = 0x7f1202b8;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f1202b9;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f1202ba;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f1202bb;
    public static final int Widget_AppCompat_TextView = 0x7f1202bc;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f1202bd;
    public static final int Widget_AppCompat_Toolbar = 0x7f1202be;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f1202bf;
    /**
     * Widget_CirclePageIndicator at 0x2c0 is one above Widget_AppCompat_Toolbar_Button_Navigation
     * at 0x2bf. Numbering follows name order across the app-level and library Widget_ names alike.
     * So a value alone does not show which source a style came from.
     */
    public static final int Widget_CirclePageIndicator = 0x7f1202c0;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1202c1;
    public static final int Widget_Compat_NotificationActionText = 0x7f1202c2;
    public static final int Widget_Design_AppBarLayout = 0x7f1202c3;
    public static final int Widget_Design_BottomNavigationView = 0x7f1202c4;
    public static final int Widget_Design_BottomSheet_Modal = 0x7f1202c5;
    public static final int Widget_Design_CollapsingToolbar = 0x7f1202c6;
    public static final int Widget_Design_FloatingActionButton = 0x7f1202c7;
    public static final int Widget_Design_NavigationView = 0x7f1202c8;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 0x7f1202c9;
    public static final int Widget_Design_Snackbar = 0x7f1202ca;
    public static final int Widget_Design_TabLayout = 0x7f1202cb;
    public static final int Widget_Design_TextInputEditText = 0x7f1202cc;
    public static final int Widget_Design_TextInputLayout = 0x7f1202cd;
    public static final int Widget_IconPageIndicator = 0x7f1202ce;
    public static final int Widget_MaterialComponents_ActionBar_Primary = 0x7f1202cf;
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 0x7f1202d0;
    public static final int Widget_MaterialComponents_ActionBar_Solid = 0x7f1202d1;
    public static final int Widget_MaterialComponents_ActionBar_Surface = 0x7f1202d2;
    public static final int Widget_MaterialComponents_AppBarLayout_Primary = 0x7f1202d3;
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 0x7f1202d4;
    public static final int Widget_MaterialComponents_AppBarLayout_Surface = 0x7f1202d5;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 0x7f1202d6;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x7f1202d7;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x7f1202d8;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x7f1202d9;
    public static final int Widget_MaterialComponents_Badge = 0x7f1202da;
    public static final int Widget_MaterialComponents_BottomAppBar = 0x7f1202db;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 0x7f1202dc;
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 0x7f1202dd;
    public static final int Widget_MaterialComponents_BottomNavigationView = 0x7f1202de;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 0x7f1202df;
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 0x7f1202e0;
    public static final int Widget_MaterialComponents_BottomSheet = 0x7f1202e1;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 0x7f1202e2;
    public static final int Widget_MaterialComponents_Button = 0x7f1202e3;
    public static final int Widget_MaterialComponents_Button_Icon = 0x7f1202e4;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 0x7f1202e5;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 0x7f1202e6;
    public static final int Widget_MaterialComponents_Button_TextButton = 0x7f1202e7;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 0x7f1202e8;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 0x7f1202e9;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 0x7f1202ea;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 0x7f1202eb;
    public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 0x7f1202ec;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 0x7f1202ed;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 0x7f1202ee;
    public static final int Widget_MaterialComponents_CardView = 0x7f1202ef;
    public static final int Widget_MaterialComponents_CheckedTextView = 0x7f1202f0;
    /**
     * Widget_MaterialComponents_ChipGroup is 0x2f5, listed before Chip_Action through Chip_Filter,
     * which are numbered 0x2f1 to 0x2f4. This is because G sorts before the underscore.
     * CircularProgressIndicator then continues at 0x2f6, one above ChipGroup.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 0x7f1202f5;
    public static final int Widget_MaterialComponents_Chip_Action = 0x7f1202f1;
    public static final int Widget_MaterialComponents_Chip_Choice = 0x7f1202f2;
    public static final int Widget_MaterialComponents_Chip_Entry = 0x7f1202f3;
    public static final int Widget_MaterialComponents_Chip_Filter = 0x7f1202f4;
    public static final int Widget_MaterialComponents_CircularProgressIndicator = 0x7f1202f6;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 0x7f1202f7;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 0x7f1202f8;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 0x7f1202f9;
    public static final int Widget_MaterialComponents_CollapsingToolbar = 0x7f1202fa;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 0x7f1202fb;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 0x7f1202fc;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 0x7f1202fd;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 0x7f1202fe;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 0x7f1202ff;
    public static final int Widget_MaterialComponents_FloatingActionButton = 0x7f120300;
    public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 0x7f120301;
    public static final int Widget_MaterialComponents_LinearProgressIndicator = 0x7f120302;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 0x7f120303;
    public static final int Widget_MaterialComponents_MaterialCalendar = 0x7f120304;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day = 0x7f120305;
    /**
     * MaterialCalendar_DayTextView is 0x309 but is listed before Day_Invalid, Day_Selected and
     * Day_Today, numbered 0x306 to 0x308. Fullscreen continues at 0x30a, so in numeric order
     * DayTextView closes the Day group.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 0x7f120309;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 0x7f120306;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x7f120307;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 0x7f120308;
    public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 0x7f12030a;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 0x7f12030b;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 0x7f12030c;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 0x7f12030d;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 0x7f12030e;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 0x7f12030f;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 0x7f120310;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 0x7f120311;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 0x7f120312;
    public static final int Widget_MaterialComponents_MaterialCalendar_Item = 0x7f120313;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 0x7f120314;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 0x7f120315;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year = 0x7f120316;
    /**
     * MaterialCalendar_YearNavigationButton is 0x319, listed before Year_Selected (0x317) and
     * Year_Today (0x318) because N sorts before the underscore. NavigationRailView then continues
     * at 0x31a.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 0x7f120319;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 0x7f120317;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 0x7f120318;
    public static final int Widget_MaterialComponents_NavigationRailView = 0x7f12031a;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored = 0x7f12031b;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 0x7f12031c;
    public static final int Widget_MaterialComponents_NavigationRailView_Compact = 0x7f12031d;
    public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 0x7f12031e;
    public static final int Widget_MaterialComponents_NavigationView = 0x7f12031f;
    public static final int Widget_MaterialComponents_PopupMenu = 0x7f120320;
    public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 0x7f120321;
    public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x7f120322;
    public static final int Widget_MaterialComponents_PopupMenu_Overflow = 0x7f120323;
    public static final int Widget_MaterialComponents_ProgressIndicator = 0x7f120324;
    public static final int Widget_MaterialComponents_ShapeableImageView = 0x7f120325;
    public static final int Widget_MaterialComponents_Slider = 0x7f120326;
    public static final int Widget_MaterialComponents_Snackbar = 0x7f120327;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 0x7f120328;
    public static final int Widget_MaterialComponents_Snackbar_TextView = 0x7f120329;
    public static final int Widget_MaterialComponents_TabLayout = 0x7f12032a;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 0x7f12032b;
    public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 0x7f12032c;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x7f12032d;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x7f12032e;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x7f12032f;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x7f120330;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x7f120331;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x7f120332;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 0x7f120333;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 0x7f120334;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x7f120335;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x7f120336;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 0x7f120337;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 0x7f120338;
    public static final int Widget_MaterialComponents_TextView = 0x7f120339;
    public static final int Widget_MaterialComponents_TimePicker = 0x7f12033a;
    public static final int Widget_MaterialComponents_TimePicker_Button = 0x7f12033b;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 0x7f12033c;
    public static final int Widget_MaterialComponents_TimePicker_Display = 0x7f12033d;
    public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 0x7f12033e;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton = 0x7f12033f;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 0x7f120340;
    public static final int Widget_MaterialComponents_Toolbar = 0x7f120341;
    public static final int Widget_MaterialComponents_Toolbar_Primary = 0x7f120342;
    public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 0x7f120343;
    public static final int Widget_MaterialComponents_Toolbar_Surface = 0x7f120344;
    public static final int Widget_MaterialComponents_Tooltip = 0x7f120345;
    /**
     * The MaterialProgressBar fields take 0x346 to 0x34d in listing order, with each NoPadding
     * field one above its base: Large is 0x349 and Large_NoPadding is 0x34a.
     * OverflowCirclePageIndicator follows at 0x34e.
     */
    public static final int Widget_MaterialProgressBar_ProgressBar = 0x7f120346;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal = 0x7f120347;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding = 0x7f120348;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large = 0x7f120349;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding = 0x7f12034a;
    public static final int Widget_MaterialProgressBar_ProgressBar_NoPadding = 0x7f12034b;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small = 0x7f12034c;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding = 0x7f12034d;
    public static final int Widget_OverflowCirclePageIndicator = 0x7f12034e;
    public static final int Widget_Support_CoordinatorLayout = 0x7f12034f;
    public static final int Widget_TabPageIndicator = 0x7f120350;
    /**
     * Lowercase names come after every uppercase one because lowercase letters have higher
     * character codes: e is 0x65 while W is 0x57. The exam_mode_sel fields therefore follow
     * Widget_TabPageIndicator, and their numbers also continue from 0x350, running 0x351 to 0x35b.
     */
    public static final int exam_mode_sel = 0x7f120351;
    public static final int exam_mode_sel_CancelButton = 0x7f120352;
    public static final int exam_mode_sel_Check_Ico = 0x7f120353;
    public static final int exam_mode_sel_Messagge = 0x7f120354;
    public static final int exam_mode_sel_Messagge_small = 0x7f120355;
    public static final int exam_mode_sel_Ok_Button = 0x7f120356;
    public static final int exam_mode_sel_Selection = 0x7f120357;
    public static final int exam_mode_sel_Selection_Containter = 0x7f120358;
    public static final int exam_mode_sel_Title = 0x7f120359;
    public static final int exam_mode_sel_Title_small = 0x7f12035a;
    public static final int exam_mode_sel_options_Selection = 0x7f12035b;
    /**
     * modApello is 0x7f12035c. Its lower bits 0x35c equal 3 times 256 plus 5 times 16 plus 12,
     * which is 860, so in decimal it is 2131886080 plus 860, or 2131886940. It sits right after
     * exam_mode_sel_options_Selection at 0x35b.
     */
    public static final int modApello = 0x7f12035c;

    /**
     * The private constructor blocks instantiation from outside the class, so the only way to use
     * this type is through its static fields. Because there are no instance fields, creating an
     * object would carry no data anyway.
     */
    private R$style() {}
}
