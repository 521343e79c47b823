<%@ page contentType="text/html" %>
<html><body>
Hello <%= request.getParameter("name") %> (<%= request.getMethod() %>)
</body></html>
