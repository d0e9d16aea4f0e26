<%-- Cas "JSP Processor" : la page nomme sa propre page d'erreur. --%><%@ page errorPage="error.jsp" %><%
	if ( true ) {
		throw new IllegalStateException( "Erreur de la JSP" );
	}
%>
