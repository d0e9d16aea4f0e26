<%-- Erreur du conteneur : ServletException > ServletException > cause d'un autre type. --%><%
	if ( true ) {
		throw new ServletException( "Erreur de la page",
				new ServletException( "Enveloppe", new IllegalStateException( "Erreur d'origine" ) ) );
	}
%>
