<%@ page contentType="text/plain; charset=UTF-8" %><%@ taglib uri="http://pelderio.com/websphere/error" prefix="err" %><err:errorReporter refId="report" logger="example" printstack="true"/>
errorCode=${report.errorCode}
message=${report.message}
targetServletName=${report.targetServletName}
origin=${report.origin}
originMessage=${report.originMessage}
stackTrace=${report.stackTrace}
