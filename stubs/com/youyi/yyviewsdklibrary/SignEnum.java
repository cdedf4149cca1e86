// Stand-in for the maker's com.youyi.yyviewsdklibrary (not served by any registry): the signatures YYSDK.isRightSign knows.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    rensalia
}
